/*
 * Thread variant that runs registrationMatrix3x3 and reports a Matrix3x3 result. The registration
 * uses the control's omega functions with the given tolerance and iteration cap. Afterwards the
 * found transformation, the process vectors and the function and iteration counts are stored in
 * the control, and then showResultMatrix3x3 is called. A failed registration shows a null
 * transformation once and stores nothing else.
 */
package Control;

import Process.BinaryImageType;
import Process.Matrix3x3;
import Process.Registration;

public class CalculatingMatrix3x3 extends Thread {

    BinaryImageType templateImage;
    BinaryImageType observationImage;
    double tol;
    int iterations;
    Control_2 control;

    public CalculatingMatrix3x3(BinaryImageType templateImage, BinaryImageType observationImage, double tol, int iterations, Control_2 control) {
        this.templateImage = templateImage;
        this.observationImage = observationImage;
        this.control = control;
        this.tol = tol;
        this.iterations = iterations;
    }

    @Override
    public void run() {
        // The Registration is created before the try block, so reg is in scope for the counters
        // read after it.
        Registration reg = new Registration(control.getOmegaFunctions());
        Matrix3x3 H = null;
        try {
            H = reg.registrationMatrix3x3(templateImage, observationImage, tol, iterations);
        } catch (OutOfMemoryError w) {
            control.setFoundTransformation(null);
            control.showResultMatrix3x3();
            return;
        } catch (Exception w) {
            control.setFoundTransformation(null);
            control.showResultMatrix3x3();
            return;
        }
        control.setFoundTransformation(H);
        control.setProcessVectors(reg.getProcessVectors());
        control.setFuncNumber(reg.getFuncNumber());
        control.setIterationsNumber(reg.getIterationsNumber());
        control.showResultMatrix3x3();
    }
}
