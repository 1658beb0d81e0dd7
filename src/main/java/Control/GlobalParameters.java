/*
 * Holds application-wide constants read by the rest of the program: the window title, number
 * formatting, drawing colours, the MATLAB variable name, default output filename suffixes, and the
 * command-line usage and banner texts. All members are static final, so their values are fixed
 * when the class is initialised.
 */
package Control;

import java.awt.Color;
import java.util.Locale;

import javax.swing.UIManager;

public final class GlobalParameters {
    
    public final static String applicationTitle = "Nonlinear Shape Registration without Correspondences";
    /**
     * The US locale keeps a dot as the decimal separator whenever numbers are formatted with
     * doubleFormat, whatever the system locale is.
     */
    public final static Locale locale = Locale.US;
    /**
     * Four decimal places: for example, 0.5 is formatted as 0.5000 and 1.23456 as 1.2346.
     */
    public final static String doubleFormat = "%.4f";

    public final static Color axesColor1 = Color.RED;
    public final static Color axesColor2 = Color.RED;
    public final static int axesDashStep = 10;

    /**
     * Read from the Swing look-and-feel defaults once, when this class is first loaded, so outer
     * points take the panel background colour; a look-and-feel installed later does not change
     * this value.
     */
    public final static Color outerPointsColor = UIManager.getDefaults().getColor("Panel.background");

    /**
     * Variable name under which the 3x3 matrix is stored in the written MAT file.
     */
    public final static String nameOfMatrixInMATLABFile = "R";
    
    /**
     * Default output names for batch runs, listed in usageInfo in this order. The image suffixes
     * already contain .png and the matrix one .mat, so the writers that append a missing extension
     * leave them unchanged.
     */
    public final static String defaultFilenameSuffixOfInfoFile = "info.txt";
    public final static String defaultFilenameSuffixOfMATLABFile = "matrix.mat";
    public final static String defaultFilenameSuffixOfRegisteredTemplate = "registered.png";
    public final static String defaultFilenameSuffixOfAnimation = "animation.png";
    public final static String defaultFilenameSuffixOfGrid = "grid.png";
    public final static String defaultFilenameSuffixOfXORImage = "xor.png";
    public final static String defaultFilenameSuffixOfRedGreenImage = "red-green.png";

    /**
     * Help text for command-line use. It concatenates the suffix constants above, so the listed
     * default names follow any change to them. The nine-argument form expects seven output paths,
     * and a hyphen skips that output.
     */
    public final static String usageInfo = "\n" +
        "USAGE:\n" +
        "\n" +
        "    java -jar NonlinearShapeRegistrationWithoutCorrespondences.jar options\n" +
        "\n" +
        "\n" +
        "Available options:\n" +
        "\n" +
        "    (no parameter)\n" +
        "\n" +
        "         Starts the graphical user interface.\n" +
        "\n" +
        "    templatePath observationPath\n" +
        "\n" +
        "         Registration of the template image to the observation image without\n" +
        "         user interaction. By default, the output files will be:\n" +
        "              " + GlobalParameters.defaultFilenameSuffixOfInfoFile + "\n" +
        "              " + GlobalParameters.defaultFilenameSuffixOfMATLABFile + "\n" +
        "              " + GlobalParameters.defaultFilenameSuffixOfRegisteredTemplate + "\n" +
        "              " + GlobalParameters.defaultFilenameSuffixOfXORImage + "\n" +
        "              " + GlobalParameters.defaultFilenameSuffixOfRedGreenImage + "\n" +
        "              " + GlobalParameters.defaultFilenameSuffixOfGrid + "\n" +
        "              " + GlobalParameters.defaultFilenameSuffixOfAnimation + "\n" +
        "\n" +
        "    templatePath observationPath infoFilePath matlabFilePath\n" +
        "    registeredCCSPath xorPath redGreenPath gridImagePath animationPath\n" +
        "\n" +
        "         Registration of the template image to the observation image without\n" +
        "         user interaction. The seven last parameters specify the output\n" +
        "         filenames. If you do not wish to save one of them use a hyphen (-)\n" +
        "         instead of that filename.\n" +
        "         This option is for batch processing purpose.\n" +
        "\n" +
        "\n" +
        "Note: specifying the maximum heap size for the Java Virtual Machine is strongly\n" +
        "recommended. For example, if you wish to set the maximum heap size to 512MB,\n" +
        "then start the application with:\n" +
        "\n" +
        "    java -jar -Xmx512m NonlinearShapeRegistrationWithoutCorrespondences.jar options\n" +
        "\n";

    /**
     * Banner text with the program title, the publication reference and the version line, kept as
     * one preformatted block framed by fixed-width rules.
     */
    public final static String programInfo = 
        "-------------------------------------------------------------------------------\n" +
        "             Nonlinear Shape Registration without Correspondences\n" +
        "-------------------------------------------------------------------------------\n" +
        "\n" +
        "  This is the sample implementation of the nonlinear registration of 2D shapes\n" +
        "  described in\n" +
        "     Anna Berger, Peter Lindqvist, and Mark Owens. Nonlinear Shape\n" +
        "     Registration without Correspondences. IEEE Transactions on Pattern\n" +
        "     Analysis and Machine Intelligence, in press, 2011.\n" +
        "\n" +
        "  Please acknowledge the use of our program by referring to our publication!\n" +
        "\n" +
        "  AVAILABLE:   http://www.shape-registration.example/software/\n" +
        "\n" +
        "-------------------------------------------------------------------------------\n" +
        "                         (c) 2010 - Thomas Example\n" +
        "                         Version: release14052010\n" +
        "-------------------------------------------------------------------------------\n" +
        "\n";
}
