/*
 * Starts the program. Without arguments it opens the main window on a new controller; with a
 * template and an observation path it registers them without user interaction and writes the
 * results, under the default names or at the seven given paths (a hyphen skips one). Any other
 * argument count prints the usage.
 */
package Control;

import GUI.MainGUI;

import java.io.File;

public class Main {

    public static void main(String[] args) throws InterruptedException {
        System.out.print(GlobalParameters.programInfo);
        Control_2 control = new Control_2();
        if (args.length == 0) {
            control.setMainGUI(new MainGUI(control));
        } else if (args.length == 2 || args.length == 9) {
            control.readTemplateImage(new File(args[0]));
            control.readObservationImage(new File(args[1]));
            if (control.getTemplateImage() == null || control.getObservationImage() == null) {
                System.err.println("An I/O error occured while opening " + (control.getTemplateImage() == null ? args[0] : args[1]) + ".");
                System.exit(1);
            }
            control.registration().join();
            if (control.getResultImage() == null) {
                System.err.println("Registration could not be done.");
                System.exit(1);
            }
            // info, MATLAB, registered template, XOR, red-green, grid, animation
            String[] out = {GlobalParameters.defaultFilenameSuffixOfInfoFile, GlobalParameters.defaultFilenameSuffixOfMATLABFile,
                GlobalParameters.defaultFilenameSuffixOfRegisteredTemplate, GlobalParameters.defaultFilenameSuffixOfXORImage,
                GlobalParameters.defaultFilenameSuffixOfRedGreenImage, GlobalParameters.defaultFilenameSuffixOfGrid,
                GlobalParameters.defaultFilenameSuffixOfAnimation};
            if (args.length == 9) {
                System.arraycopy(args, 2, out, 0, 7);
            }
            control.saveResults(null, "",
                    !out[0].equals("-"), out[0],
                    !out[2].equals("-"), out[2],
                    !out[4].equals("-"), out[4],
                    !out[3].equals("-"), out[3],
                    !out[1].equals("-"), out[1],
                    !out[6].equals("-"), out[6],
                    !out[5].equals("-"), out[5]);
        } else {
            System.out.print(GlobalParameters.usageInfo);
        }
    }
}
