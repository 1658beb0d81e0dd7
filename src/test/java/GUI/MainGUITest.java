/*
 * The window joined to the controller as the program starts it: a registration the controller
 * runs is shown in the window when it ends, a cancelled chooser loads nothing, and a movie with
 * no player closes. Needs a display (Xvfb works).
 */
package GUI;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Control.Control_2;

import FileIO.ImageDataSource;

import Process.Matrix3x3;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Test;

public class MainGUITest {

    /** The first component in the container, at any depth, that passes the test. */
    static Component find(Container container, Predicate<Component> test) {
        for (Component component : container.getComponents()) {
            if (test.test(component)) {
                return component;
            }
            Component found = component instanceof Container ? find((Container) component, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether any label in the container reads like a delta error, e.g. "0.0123 %". */
    static boolean showsDeltaError(Container container) {
        return find(container, c -> c instanceof JLabel && ((JLabel) c).getText().matches("\\d+\\.\\d{4} %")) != null;
    }

    @After
    public void disposeWindows() {
        for (Window each : Window.getWindows()) {
            each.dispose();
        }
    }

    @Test
    public void finishedRegistrationIsShownInTheWindow() throws Exception {
        Control_2 control = new Control_2();
        MainGUI window = new MainGUI(control);
        control.setMainGUI(window);
        control.readTemplateImage(new File("samples/template.png"));
        control.createSyntheticObservation(Matrix3x3.rotationMatrix(10));
        control.registrationMatrix3x3();
        for (int i = 0; i < 600 && !showsDeltaError(window.getContentPane()); i++) {
            Thread.sleep(100);
        }
        assertTrue(showsDeltaError(window.getContentPane()));
    }

    @Test
    public void cancelledTemplateChooserLoadsNothing() throws Exception {
        Control_2 control = new Control_2();
        MainGUI window = new MainGUI(control);
        control.setMainGUI(window);
        AbstractButton browse = (AbstractButton) find(window.getContentPane(),
                c -> c instanceof AbstractButton && c.isEnabled() && "Browse".equals(((AbstractButton) c).getText()));
        assertNotNull(browse);
        // a file is highlighted in the chooser, then Cancel is pressed
        Timer cancel = new Timer(200, e -> {
            for (Window each : Window.getWindows()) {
                JFileChooser chooser = each.isShowing() ? (JFileChooser) find(each, c -> c instanceof JFileChooser) : null;
                if (chooser != null) {
                    chooser.setSelectedFile(new File("samples/template.png"));
                    chooser.cancelSelection();
                }
            }
        });
        cancel.start();
        SwingUtilities.invokeAndWait(browse::doClick);
        cancel.stop();
        assertNull(control.getTemplateImage());
    }

    @Test
    public void closingAMovieWithoutPlayerDisconnectsTheSource() {
        boolean[] disconnected = {false};
        ImageDataSource source = new ImageDataSource(1, 20, new BufferedImage[]{new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB)}) {
            @Override
            public String getContentType() {
                return "no.player";
            }

            @Override
            public void disconnect() {
                disconnected[0] = true;
            }
        };
        MovieDialog dialog = new MovieDialog(null, false, source);
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        assertTrue(disconnected[0]);
    }
}
