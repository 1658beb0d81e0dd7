/*
 * Runs one shape registration on a background thread. A Registration built from the control's
 * omega functions matches the template to the observation within the given tolerance and iteration
 * limit. The resulting transformation array (null after any exception or out-of-memory error) is
 * handed back to the control with the process vectors and counts, and then showResult is called.
 */
package Control;

import Process.BinaryImageType;
import Process.Registration;

public class Calculating extends Thread {

    BinaryImageType templateImage;
    BinaryImageType observationImage;
    double tol;
    int iterations;
    int omegaType;
    Control_2 control;

    public Calculating(BinaryImageType templateImage, BinaryImageType observationImage, double tol, int iterations, Control_2 control) {
        this.templateImage = templateImage;
        this.observationImage = observationImage;
        this.control = control;
        this.tol = tol;
        this.iterations = iterations;
    }

    @Override
    public void run() {
        // search transformation
        double H[][] = null;
        Registration reg = null;
        try {
            reg = new Registration(control.getOmegaFunctions());
            H = reg.registration(templateImage, observationImage, tol, iterations);
        } catch (OutOfMemoryError w) {
            // Memory exhaustion needs its own catch because OutOfMemoryError is an Error, not an
            // Exception.
            H = null;
        } catch (Exception w) {
            H = null;
        }
        // save outputs
        control.setTransformation(H);
        control.setProcessVectors(reg.getProcessVectors());
        control.setFuncNumber(reg.getFuncNumber());
        control.setIterationsNumber(reg.getIterationsNumber());

        control.showResult();
    }
}
