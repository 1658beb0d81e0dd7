/*
 * The window joined to the controller as the program starts it: a registration the controller
 * runs is shown in the window when it ends. Needs a display (Xvfb works).
 */
package GUI;

import static org.junit.Assert.assertTrue;

import Control.Control_2;

import Process.Matrix3x3;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JLabel;

import org.junit.Test;

public class MainGUITest {

    /** Whether any label in the container reads like a delta error, e.g. "0.0123 %". */
    static boolean showsDeltaError(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JLabel && ((JLabel) component).getText().matches("\\d+\\.\\d{4} %")) {
                return true;
            }
            if (component instanceof Container && showsDeltaError((Container) component)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void finishedRegistrationIsShownInTheWindow() throws Exception {
        Control_2 control = new Control_2();
        MainGUI window = new MainGUI(control);
        control.setMainGUI(window);
        try {
            control.readTemplateImage(new File("samples/template.png"));
            control.createSyntheticObservation(Matrix3x3.rotationMatrix(10));
            control.registrationMatrix3x3();
            for (int i = 0; i < 600 && !showsDeltaError(window.getContentPane()); i++) {
                Thread.sleep(100);
            }
            assertTrue(showsDeltaError(window.getContentPane()));
        } finally {
            for (Window each : Window.getWindows()) {
                each.dispose();
            }
        }
    }
}
