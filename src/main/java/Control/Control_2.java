/*
 * The controller behind the main window and the batch run. It holds the template, the observation
 * and the registration result with its figures, the omega functions and the registration
 * settings, and does the work the window asks for: reading images, making a synthetic observation
 * or a grid image, starting a registration thread, computing the result views and errors when the
 * thread reports back, building the animation and saving the results.
 */
package Control;

import FileIO.AnimatedPNGSaver;
import FileIO.FileReader;
import FileIO.ImageDataSource;

import GUI.MainGUI;

import Process.BinaryImageType;
import Process.Convert;
import Process.CreateDiffColorImage;
import Process.DiffColorImageType;
import Process.GridImage;
import Process.Matrix3x3;
import Process.OmegaFunction;
import Process.ParserOmegaFunction;
import Process.Transform;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.function.DoubleBinaryOperator;

import javax.swing.SwingUtilities;

/**
 * Holds the template, the observation, the registration result with its derived views and figures,
 * the omega functions and the solver settings, and carries out the requests of the main window or
 * the batch run. Images are read with the current foreground value, and an observation is either
 * read from a file or made from the template by createSyntheticObservation, which records its
 * matrix. registration or registrationMatrix3x3 records the start time and starts a thread that is
 * given this controller. The thread then fills foundTransformation, the process vectors and the
 * counters through the setters before showResult runs. showResult derives the result image, the
 * difference images and the errors. saveResults and the animation only read what showResult and
 * setProcessVectors left, so they must come after them.
 */
public class Control_2 {

    /**
     * Names of the omega function types, in the order of their indices.
     */
    private static final String[] omegaTypeNames = {"Rotated power functions", "Power functions", "Mixed trigonometric functions", "Trigonometric functions", "Polynomials", "Legendre polynomials"};

    private BinaryImageType templateImage;
    private BinaryImageType observationImage;
    private BinaryImageType resultImage;
    /**
     * Red/green overlay of observation and result; deltaResult is copied from it.
     */
    private DiffColorImageType diffColorImage;
    private DiffColorImageType diffImage;
    /**
     * Cache filled lazily by getAnimationFrames; clearRegistrationResult drops it so a new result
     * gets new frames.
     */
    private BufferedImage[] animationFrames;
    /** White (1) or black (0) foreground */
    private byte foregroundPixelValue = 1;

    /**
     * Index into omegaTypeNames, so 4 means Polynomials. It is declared before omegaFunctions, and
     * initializers run in textual order, so omegaFunctions starts as the nine x^i y^j terms.
     */
    private int omegaType = 4;
    private OmegaFunction[] omegaFunctions = getOmegaFunctions(omegaType);
    /**
     * Given with funcCount to each registration thread at start, so changes affect only later
     * runs.
     */
    private double tol = 1e-8;
    /** Limit of function evaluations */
    private int funcCount = 500;

    /**
     * Matrix that produced a synthetic observation; showResult prefers it over
     * originalTransformation when computing the epsilon error.
     */
    private Matrix3x3 syntheticTransformation;
    /** The transformation that a data file gave */
    private Matrix3x3 originalTransformation;
    private Matrix3x3 foundTransformation;
    /**
     * One parameter set per solver step; each becomes one animation frame through
     * Transform.transform2.
     */
    private ArrayList<Double[][]> processVectors;
    private int funcNumber;
    private int iterationsNumber;
    /**
     * System.nanoTime at thread start, read by showResult to get the elapsed time.
     */
    private long startTime;
    private double timeResult;
    private double deltaResult;
    /**
     * Only element 0 is written to the information file.
     */
    private double[] epsResult;

    private String path;
    private String observationName;

    /** The window to tell about a finished registration, if any */
    private MainGUI mainGUI;

    public void setMainGUI(MainGUI mainGUI) {
        this.mainGUI = mainGUI;
    }

    /**
     * Rows become Y and columns X, so width is the length of row 0 and height the number of rows,
     * with the corner at the origin. Returns null when the file could not be converted to an
     * array, which Main checks for both images.
     */
    private BinaryImageType readImage(File file) {
        byte[][] image = Convert.convertBufferedImageToArray(FileReader.readFile(file));
        if (image == null) {
            return null;
        }
        return new BinaryImageType(image, 0D, 0D, image[0].length, image.length, foregroundPixelValue);
    }

    public void readTemplateImage(File file) {
        templateImage = readImage(file);
    }

    /**
     * An observation read from a file is not synthetic.
     */
    public void readObservationImage(File file) {
        // Both transformations are cleared so showResult never measures epsilon against a matrix
        // that belonged to an earlier observation.
        observationImage = readImage(file);
        syntheticTransformation = null;
        originalTransformation = null;
    }

    public BinaryImageType getTemplateImage() {
        return templateImage;
    }

    public void setTemplateImage(BinaryImageType templateImage) {
        this.templateImage = templateImage;
    }

    public BinaryImageType getObservationImage() {
        return observationImage;
    }

    public void setObservationImage(BinaryImageType observationImage) {
        this.observationImage = observationImage;
    }

    public void clearObservation() {
        observationImage = null;
        syntheticTransformation = null;
        originalTransformation = null;
        // The result depends on the observation, so it goes too.
        clearRegistrationResult();
    }

    public void clearRegistrationResult() {
        resultImage = null;
        diffColorImage = null;
        diffImage = null;
        // Without this the next animation would reuse frames of the previous result.
        animationFrames = null;
        foundTransformation = null;
        processVectors = null;
        funcNumber = 0;
        iterationsNumber = 0;
        timeResult = 0D;
        deltaResult = 0D;
        epsResult = null;
    }

    /**
     * Applies to the images held and to those read later.
     */
    public void setForegroundPixelValue(byte foregroundPixelValue) {
        this.foregroundPixelValue = foregroundPixelValue;
        // The array literal lets one loop skip the null images; the difference images are already
        // drawn pictures and are not updated.
        for (BinaryImageType image : new BinaryImageType[]{templateImage, observationImage, resultImage}) {
            if (image != null) {
                image.setForegroundPixelValue(foregroundPixelValue);
            }
        }
    }

    /**
     * A default omega function: its JEP expression and the same computation in Java.
     */
    private static class DefaultOmegaFunction extends OmegaFunction {

        /**
         * Computes the function at one point (x, y); it gives the same values as the expression
         * for fast evaluation.
         */
        private DoubleBinaryOperator function;

        DefaultOmegaFunction(String expression, DoubleBinaryOperator function) {
            setExpression(expression);
            this.function = function;
        }

        @Override
        public double[] value(double[] x, double[] y) {
            // Element-wise over paired coordinates; y must be at least as long as x.
            double[] result = new double[x.length];
            for (int i = 0; i < x.length; i++) {
                result[i] = function.applyAsDouble(x[i], y[i]);
            }
            return result;
        }

        @Override
        public double[][] value(double[][] x, double[][] y) {
            double[][] result = new double[x.length][];
            for (int i = 0; i < x.length; i++) {
                // Row by row through the one-dimensional form, so the result is ragged like the
                // input.
                result[i] = value(x[i], y[i]);
            }
            return result;
        }
    }

    /** Powers and Legendre polynomials of degree 0 to 3, as JEP expressions in t */
    private static final String[] powerExpressions = {"1", "t", "t^2", "t^3"};
    /**
     * Each entry must equal legendre of the same degree, so that the text and the Java value
     * describe one function.
     */
    private static final String[] legendreExpressions = {"1", "t", "(3*t^2-1)/2", "(5*t^3-3*t)/2"};

    /**
     * Degrees above 2 all fall to the cubic. For t = 0.5 the results are 1, 0.5, (0.75 - 1)/2 =
     * -0.125 and (0.625 - 1.5)/2 = -0.4375.
     */
    private static double legendre(int degree, double t) {
        switch (degree) {
            case 0:
                return 1;
            case 1:
                return t;
            case 2:
                return (3 * Math.pow(t, 2) - 1) / 2;
            default:
                return (5 * Math.pow(t, 3) - 3 * t) / 2;
        }
    }

    /**
     * A fresh array of the default functions of a type.
     *
     * @param type index in the order of omegaTypeNames
     */
    public OmegaFunction[] getOmegaFunctions(int type) {
        // A new list and new function objects on each call, so callers never share instances. A
        // type outside 0 to 5 yields an empty array.
        ArrayList<OmegaFunction> functions = new ArrayList<OmegaFunction>();
        switch (type) {
            case 0: // (x cos a + y sin a)^k for a = 0, pi/4, pi/2, 3pi/4
                // Four angles times two powers give eight functions. For example, a = 2 gives c
                // near 0 and s = 1, so the function is almost y^k.
                for (int a = 0; a < 4; a++) {
                    for (int k = 2; k <= 3; k++) {
                        final double c = Math.cos(a * Math.PI / 4), s = Math.sin(a * Math.PI / 4);
                        // Copies are needed because the lambdas may only capture effectively final
                        // locals, not the loop variables.
                        final int power = k;
                        functions.add(new DefaultOmegaFunction("(x*cos(" + a + "*pi/4)+y*sin(" + a + "*pi/4))^" + k,
                                (x, y) -> Math.pow(x * c + y * s, power)));
                    }
                }
                break;
            case 1: // x^k, y^k
                // Eight functions: x, y, x^2, y^2 and so on up to degree 4.
                for (int k = 1; k <= 4; k++) {
                    final int power = k;
                    functions.add(new DefaultOmegaFunction("x^" + k, (x, y) -> Math.pow(x, power)));
                    functions.add(new DefaultOmegaFunction("y^" + k, (x, y) -> Math.pow(y, power)));
                }
                break;
            case 2: // sin(k pi x) cos(l pi y), cos(k pi x) sin(l pi y)
                // Two products for each of the four (k, l) pairs give eight functions.
                for (int k = 1; k <= 2; k++) {
                    for (int l = 1; l <= 2; l++) {
                        final int kx = k, ly = l;
                        functions.add(new DefaultOmegaFunction("sin(" + k + "*pi*x)*cos(" + l + "*pi*y)",
                                (x, y) -> Math.sin(kx * Math.PI * x) * Math.cos(ly * Math.PI * y)));
                        functions.add(new DefaultOmegaFunction("cos(" + k + "*pi*x)*sin(" + l + "*pi*y)",
                                (x, y) -> Math.cos(kx * Math.PI * x) * Math.sin(ly * Math.PI * y)));
                    }
                }
                break;
            case 3: // sin(k pi x), cos(k pi x), sin(k pi y), cos(k pi y)
                // Four functions for each of k = 1 and 2 give eight.
                for (int k = 1; k <= 2; k++) {
                    final int kk = k;
                    functions.add(new DefaultOmegaFunction("sin(" + k + "*pi*x)", (x, y) -> Math.sin(kk * Math.PI * x)));
                    functions.add(new DefaultOmegaFunction("cos(" + k + "*pi*x)", (x, y) -> Math.cos(kk * Math.PI * x)));
                    functions.add(new DefaultOmegaFunction("sin(" + k + "*pi*y)", (x, y) -> Math.sin(kk * Math.PI * y)));
                    functions.add(new DefaultOmegaFunction("cos(" + k + "*pi*y)", (x, y) -> Math.cos(kk * Math.PI * y)));
                }
                break;
            case 4: // x^i y^j, 1 <= i + j <= 3
            case 5: // P_i(x) P_j(y), 1 <= i + j <= 3
                String[] terms = type == 4 ? powerExpressions : legendreExpressions;
                // Ten (i, j) pairs have i + j <= 3; the constant pair (0, 0) is skipped, which
                // leaves nine. For type 4 the order is y, y^2, y^3, x, x*y, x*y^2, x^2, x^2*y,
                // x^3.
                for (int i = 0; i <= 3; i++) {
                    for (int j = 0; i + j <= 3; j++) {
                        if (i + j == 0) {
                            continue;
                        }
                        final int px = i, py = j;
                        // A degree-0 factor is the constant 1 and is left out of the text. For
                        // example, type 5 with i = 2 and j = 1 gives "(3*x^2-1)/2*y".
                        String expression = i == 0 ? terms[j].replace("t", "y")
                                : j == 0 ? terms[i].replace("t", "x")
                                : terms[i].replace("t", "x") + "*" + terms[j].replace("t", "y");
                        functions.add(new DefaultOmegaFunction(expression, type == 4
                                ? (x, y) -> Math.pow(x, px) * Math.pow(y, py)
                                : (x, y) -> legendre(px, x) * legendre(py, y)));
                    }
                }
                break;
        }
        return functions.toArray(new OmegaFunction[0]);
    }

    public OmegaFunction[] getOmegaFunctions() {
        return omegaFunctions;
    }

    public int getOmegaType() {
        return omegaType;
    }

    /**
     * Makes the given expressions the current functions: a default expression of the type becomes
     * that default function, any other a ParserOmegaFunction.
     */
    public void parseOmegaFunctions(String[] functions, int type) {
        // Matching is by exact string equality, so "x*y" under type 4 becomes the built-in
        // function, while "x * y" is handed to the parser. The type is stored as well and names
        // the family in the information file.
        OmegaFunction[] defaults = getOmegaFunctions(type);
        OmegaFunction[] parsed = new OmegaFunction[functions.length];
        for (int i = 0; i < functions.length; i++) {
            for (OmegaFunction function : defaults) {
                if (function.getExpression().equals(functions[i])) {
                    parsed[i] = function;
                }
            }
            if (parsed[i] == null) {
                parsed[i] = new ParserOmegaFunction(functions[i]);
            }
        }
        omegaFunctions = parsed;
        omegaType = type;
    }

    public void createSyntheticObservation(Matrix3x3 matrix) {
        syntheticTransformation = matrix;
        // The matrix is kept even if the transform fails; on OutOfMemoryError the observation is
        // null, which callers can test.
        try {
            observationImage = Transform.transform(templateImage, matrix);
        } catch (OutOfMemoryError e) {
            observationImage = null;
        }
    }

    public Matrix3x3 getSyntheticTransformation() {
        return syntheticTransformation;
    }

    public BinaryImageType makeGridImage(Matrix3x3 matrix) {
        // The grid is square, with the larger template side; a 200×150 template gives 200. It
        // requires a template to be loaded.
        return GridImage.createGridImage(Math.max(templateImage.getWidth(), templateImage.getHeight()), matrix);
    }

    public BinaryImageType makeGridImageFoundTransformation() {
        return makeGridImage(foundTransformation);
    }

    public double getTol() {
        return tol;
    }

    public void setTol(double tol) {
        this.tol = tol;
    }

    public void setFuncCount(int funcCount) {
        this.funcCount = funcCount;
    }

    /**
     * The limit of function evaluations, the same value as setFuncCount sets.
     */
    public int getIterations() {
        return funcCount;
    }

    /**
     * Starts the registration thread that reports a Matrix3x3.
     */
    public void registrationMatrix3x3() {
        // The start time is set before the thread starts so the elapsed time covers the whole run.
        startTime = System.nanoTime();
        new CalculatingMatrix3x3(templateImage, observationImage, tol, funcCount, this).start();
    }

    /**
     * Starts the registration thread that reports an array.
     *
     * @return the started thread
     */
    public Calculating registration() {
        // The thread is returned so the batch run can join it before reading the result.
        startTime = System.nanoTime();
        Calculating calculating = new Calculating(templateImage, observationImage, tol, funcCount, this);
        calculating.start();
        return calculating;
    }

    public void setFoundTransformation(Matrix3x3 foundTransformation) {
        this.foundTransformation = foundTransformation;
    }

    public void setTransformation(double[][] transformation) {
        // The array form reported by Calculating is converted before it is stored.
        this.foundTransformation = Convert.convertArrayToMatrix3x3(transformation);
    }

    public Matrix3x3 getFoundTransformation() {
        return foundTransformation;
    }

    public void setProcessVectors(ArrayList<Double[][]> processVectors) {
        this.processVectors = processVectors;
    }

    public void setFuncNumber(int funcNumber) {
        this.funcNumber = funcNumber;
    }

    public int getFuncNumber() {
        return funcNumber;
    }

    public void setIterationsNumber(int iterationsNumber) {
        this.iterationsNumber = iterationsNumber;
    }

    public int getIterationsNumber() {
        return iterationsNumber;
    }

    public void showResultMatrix3x3() {
        showResult();
    }

    /**
     * Computes the result views and figures from the found transformation, then tells the window.
     */
    public void showResult() {
        // Elapsed time in seconds; 2.5e9 ns gives 2.5 s.
        timeResult = (System.nanoTime() - startTime) / 1e9;
        // Cleared first, so a missing transformation or a failure leaves no result image and no
        // epsilon from an earlier run.
        resultImage = null;
        epsResult = null;
        try {
            if (foundTransformation != null) {
                resultImage = Transform.transform(templateImage, foundTransformation);
                diffColorImage = CreateDiffColorImage.createDiffColorImage(observationImage, resultImage);
                diffImage = CreateDiffColorImage.createDiffImage(observationImage, resultImage);
                deltaResult = diffColorImage.getDelta();
                // readObservationImage and clearObservation clear both matrices, so epsilon is
                // only computed for a known true transformation.
                Matrix3x3 original = syntheticTransformation != null ? syntheticTransformation : originalTransformation;
                if (original != null) {
                    epsResult = CreateDiffColorImage.calcEpsilonMatrix3x3(templateImage, observationImage.getLeftUpperCornerX(), observationImage.getLeftUpperCornerY(), original, foundTransformation);
                }
            }
        } catch (OutOfMemoryError | RuntimeException e) {
            // the window reports a missing result image and unlocks
            resultImage = null;
        }
        // invokeLater runs the window update on the Swing event thread, whatever thread calls
        // this. In the batch run there is no window, and Main reads the results after join.
        if (mainGUI != null) {
            SwingUtilities.invokeLater(mainGUI::showResult);
        }
    }

    public double getTimeResult() {
        return timeResult;
    }

    public BinaryImageType getResultImage() {
        return resultImage;
    }

    public DiffColorImageType getDiffColorImage() {
        return diffColorImage;
    }

    public DiffColorImageType getDiffImage() {
        return diffImage;
    }

    /**
     * @return the red/green image's delta, a fraction
     */
    public double getDeltaResult() {
        return deltaResult;
    }

    /**
     * @return the epsilon errors against the synthetic or the original transformation
     */
    public double[] getEpsResult() {
        return epsResult;
    }

    /**
     * One red/green frame per process vector: the template transformed by it over the observation.
     */
    private BufferedImage[] getAnimationFrames() {
        // Built once per result; processVectors must already be set, as setProcessVectors does.
        if (animationFrames == null) {
            animationFrames = new BufferedImage[processVectors.size()];
            for (int i = 0; i < animationFrames.length; i++) {
                BinaryImageType step = Transform.transform2(templateImage, processVectors.get(i));
                animationFrames[i] = CreateDiffColorImage.createDiffColorImage(observationImage, step).getImage();
            }
        }
        return animationFrames;
    }

    /**
     * The animation as a movie source, scaled to fit the movie dialog.
     */
    public ImageDataSource getImageDataSource() {
        BufferedImage[] frames = getAnimationFrames();
        // Fits the first frame into 400×300 and never enlarges it. An 800×450 frame gives min(1,
        // 0.5, 0.667) = 0.5. The 20 is the frame rate.
        double scaling = Math.min(1D, Math.min(400D / frames[0].getWidth(), 300D / frames[0].getHeight()));
        return new ImageDataSource(scaling, 20, frames);
    }

    /**
     * Writes each chosen output to dir/prefix+suffix (with a null dir, prefix+suffix alone).
     */
    public void saveResults(String dir, String prefix,
            boolean info, String infoSuffix,
            boolean registered, String registeredSuffix,
            boolean redGreen, String redGreenSuffix,
            boolean xor, String xorSuffix,
            boolean matlab, String matlabSuffix,
            boolean animation, String animationSuffix,
            boolean plane, String planeSuffix) {
        // new File with a null parent uses the child name alone, so Main's full paths pass through
        // unchanged. Each flag needs its source: the image outputs need showResult to have run,
        // MATLAB and the grid need foundTransformation, and the animation needs processVectors.
        if (info) {
            FileReader.saveTXTFile(new File(dir, prefix + infoSuffix).getPath(), getInfo());
        }
        if (registered) {
            FileReader.saveFile(new File(dir, prefix + registeredSuffix).getPath(), resultImage.getBufferedImage());
        }
        if (redGreen) {
            FileReader.saveFile(new File(dir, prefix + redGreenSuffix).getPath(), diffColorImage.getImage());
        }
        if (xor) {
            FileReader.saveFile(new File(dir, prefix + xorSuffix).getPath(), diffImage.getImage());
        }
        if (matlab) {
            FileReader.saveMatrix3x3ToMAT(new File(dir, prefix + matlabSuffix).getPath(), GlobalParameters.nameOfMatrixInMATLABFile, foundTransformation);
        }
        if (animation) {
            // Reuses the cached frames, so an animation already shown is not transformed again.
            new AnimatedPNGSaver(getAnimationFrames(), new File(dir, prefix + animationSuffix).getPath());
        }
        if (plane) {
            FileReader.saveFile(new File(dir, prefix + planeSuffix).getPath(), makeGridImageFoundTransformation().getBufferedImage());
        }
    }

    /**
     * The text of the information file.
     */
    private String getInfo() {
        // Writes the matrix row by row, three values per line.
        StringBuilder text = new StringBuilder("Found transformation:\n");
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                text.append(String.format(GlobalParameters.locale, " " + GlobalParameters.doubleFormat, foundTransformation.getElement(i, j)));
            }
            text.append('\n');
        }
        // delta is a fraction shown as a percentage, so 0.0123 prints as 1.23; "%%" puts a literal
        // percent sign in the format.
        text.append(String.format(GlobalParameters.locale, "Delta error: " + GlobalParameters.doubleFormat + " %%\n", deltaResult * 100));
        if (epsResult != null) {
            // Present only when showResult had a true transformation to compare against.
            text.append(String.format(GlobalParameters.locale, "Epsilon error: " + GlobalParameters.doubleFormat + " pixels\n", epsResult[0]));
        }
        text.append(String.format(GlobalParameters.locale, "Time: " + GlobalParameters.doubleFormat + " s\n", timeResult));
        text.append("Iterations: ").append(iterationsNumber).append('\n');
        text.append("Function calls: ").append(funcNumber).append('\n');
        // The family name is chosen by omegaType, which parseOmegaFunctions sets together with the
        // functions.
        text.append("Omega functions (").append(omegaTypeNames[omegaType]).append("):\n");
        for (OmegaFunction function : omegaFunctions) {
            text.append(' ').append(function.getExpression()).append('\n');
        }
        return text.toString();
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setObservationName(String observationName) {
        this.observationName = observationName;
    }

    public void setOriginalTransformation(double[][] originalTransformation) {
        // A matrix from a data file; it is used for epsilon only when there is no synthetic one.
        this.originalTransformation = Convert.convertArrayToMatrix3x3(originalTransformation);
    }
}
