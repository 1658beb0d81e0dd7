/*
 * Runs the main Swing window of a 2D shape registration tool. The user loads a template image,
 * then gets an observation either from a file or by warping the template with a synthetic 3x3
 * matrix. The user then starts a registration, views the results and saves them. Images, results
 * and parameters live in the Control_2 object; the window keeps only view state, five image frames
 * and the synthetic matrix. Nearly every handler ends in revalidateForm, which rebuilds the
 * synthetic matrix from the text fields and sets every control's enabled state from the
 * controller's images, the chosen modes and the enabledAll lock.
 */
package GUI;

import Control.Control_2;
import Control.GlobalParameters;

import FileIO.PNGFilter;

import Process.Matrix3x3;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.io.File;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;

/**
 * A program fő ablaka
 */
public class MainGUI extends javax.swing.JFrame {
    
    // globális változók
    /** A szintetikus transzformáció */
    private Matrix3x3 syntheticTransformation = null;
    /** Jelzi, hogy a létrehozás óta változtak-e a szintetikus transzformációt leíró paraméterek */
    private boolean syntheticTransformationModifiedSinceCreation = true;
    
    /** Az objektum teljes állapotának tiltásához */
    private boolean enabledAll;
    
    // globális gui változók
    /** A template-t megjelenítő ablak */
    private ScrollableImagePanelFrame templateFrame = null;
    /** A megfigyelést megjelenítő ablak */
    private ScrollableImagePanelFrame observationFrame = null;
    /** Az eredményeket megjelenítő */
    private ScrollableImagePanelFrame registrationFrame = null;
    /** A szintetikus grid ábrát megjelenítő */
    private ScrollableImagePanelFrame syntheticLevelImageFrame = null;
    /** A talált transzformáció grid ábráját megjelenítő */
    private ScrollableImagePanelFrame foundLevelImageFrame = null;
    
    /** Jelzi, hogy a megfigyelést szintetikusan generálja-e a felhasználó */
    private boolean syntheticObservation = true;
    /** Jelzi, hogy a szintetikus transzformáció a transzformáció
     * paramétereiből (0), vagy a mátrix elemeinek megadásával (1) lett-e beállítva */
    private int syntheticTransformationCreationMode = 0;
    
    /** A szintetikus mátrix mezőinek szegélye engedélyezett állapotban */
    private Border syntheticMatrixElementsBorder;
    /** A szintetikus mátrix mezőinek szegélye tiltott állapotban */
    private Border syntheticMatrixElementsBorderOff;
    
    // elmentett file-ok végződései
    private String filenameSuffixOfInfoFile = GlobalParameters.defaultFilenameSuffixOfInfoFile;
    /**
     * These are the default suffixes. The Change filename suffixes dialog can replace any of them.
     * The Save results handler passes each one to control.saveResults, next to the state of its
     * Save options check box and after the prefix the user types.
     */
    private String filenameSuffixOfMATLABFile = GlobalParameters.defaultFilenameSuffixOfMATLABFile;
    private String filenameSuffixOfRegisteredTemplate = GlobalParameters.defaultFilenameSuffixOfRegisteredTemplate;
    private String filenameSuffixOfXORImage = GlobalParameters.defaultFilenameSuffixOfXORImage;
    /**
     * This suffix belongs to the image that the Red/Green view radio button shows. The same field
     * backs the dialog row labelled Red/Green image and the check box labelled Save Magenta/Green
     * image.
     */
    private String filenameSuffixOfMagentaGreenImage = GlobalParameters.defaultFilenameSuffixOfRedGreenImage;
    private String filenameSuffixOfAnimation = GlobalParameters.defaultFilenameSuffixOfAnimation;
    /**
     * This is the suffix for the grid image. Its save flag comes from the check box whose text is
     * Plane Image.
     */
    private String filenameSuffixOfPlane = GlobalParameters.defaultFilenameSuffixOfGrid;
    
     /** Egy globális kontroller objekum */
    private Control_2 control;
   
    /** Creates new form MainGUI */
    public MainGUI(Control_2 control) {
        
        // look and feel beállítása
        try {
            // The look and feel is set before initComponents, so every Swing component built there
            // is created with the cross-platform look and feel rather than the one active before
            // the switch.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (ClassNotFoundException ex) {
            // All four failures are only logged at SEVERE level. The constructor then goes on and
            // builds the window with whatever look and feel was already installed.
            java.util.logging.Logger.getLogger(MainGUI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(MainGUI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(MainGUI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(MainGUI.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        
        // The controller is stored before anything reads it. The revalidateForm call below queries
        // control for the template, observation and result images, and it would fail on a null
        // control.
        this.control = control;
        
        // a form elemeinek "bekötése"
        initComponents();

        // kezdetben a kiírás ne látszódjon
        jLabelWaiting.setVisible(false);
        
        // képernyő méret lekérdezése
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // With this false, revalidateForm leaves the template Browse button and the menu bar
        // enabled. Setting it true through setenabledAll is what locks the form while long work
        // runs.
        enabledAll = false;
        // The image frames are created before the first revalidation and before any handler can
        // run. Handlers such as clearTemplate and jButtonTemplateBrowseActionPerformed call clear,
        // init and setImage on them without null checks.
        initializeScrollableImagePanelFrames(screenSize);

        setTitle(GlobalParameters.applicationTitle);
        // This is the first revalidation. The defaults are translation 0, scaling 1, rotation 0,
        // shearing 0, normal 0, with synthetic mode 0. It composes a matrix and overwrites the
        // matrix fields' initial texts such as 1.000 with the four-decimal form. With no template
        // loaded, everything except template loading and the menus stays disabled.
        revalidateForm();
        setLocation(0, 0);
        // The window is shown only after its components, image frames and enable states are all in
        // place, so the user never sees a half-configured form.
        setVisible( true );
        
    }
    
    // ScrollableImagePanelFrame-k létrehozása
    private void initializeScrollableImagePanelFrames(Dimension screenSize)  {
        // ablak méretek
        int width = (int) screenSize.getWidth()/4;
        // The cast binds to getWidth() and getHeight() before the division, and integer division
        // then truncates. A 1366x768 screen gives a requested size of 341x384 for every image
        // frame.
        int height = (int) screenSize.getHeight()/2; 
    
        // template létrehozása
        
        templateFrame = new ScrollableImagePanelFrame("Template", width, height, javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE, false);
        // The template frame appears at once, empty, and stays open for the whole session. Loading
        // a template only replaces its image.
        templateFrame.setVisible(true);
        
        // megfigyelés létrehozása
        observationFrame = new ScrollableImagePanelFrame("Observation", width, height, javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE, false);
        // The observation frame is stacked directly under the template frame. The y offset is the
        // template frame's actual height after construction, not the requested height value.
        observationFrame.setLocation(0, templateFrame.getHeight());
        observationFrame.setVisible(true);
        
        // regisztráció eredményének megjelenítése 
        registrationFrame = new ScrollableImagePanelFrame("Registration result", width, height, javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE, true);
        // The result frame sits to the right of the template frame at the top edge. Its x offset
        // is the template frame's actual width, so the three input and output frames form a block
        // in the upper left.
        registrationFrame.setLocation(templateFrame.getWidth(), 0);
        registrationFrame.setVisible(true);
        
            // a főablak a template és az eredmény ablak mellé kerül
            setLocation(templateFrame.getWidth() + registrationFrame.getWidth(), 0);
            
            // szintetikus szinthalmaz ábrához ablak létrehozása
        syntheticLevelImageFrame = new ScrollableImagePanelFrame("synthetic transformation level image", width, height, javax.swing.WindowConstants.DISPOSE_ON_CLOSE, false);
        // The two grid frames start hidden. Only the Make Grid Image handlers show them, after
        // setting a new image, and the same frame object is reused on every press.
        syntheticLevelImageFrame.setVisible(false);
        
        // keresett szinthalmaz ábrához ablak létrehozása
        foundLevelImageFrame = new ScrollableImagePanelFrame("synthetic transformation level image", width, height, javax.swing.WindowConstants.DISPOSE_ON_CLOSE, false);
        // Each press of the results-panel grid button replaces this frame's image and makes it
        // visible again. Closing it does not destroy it for later presses.
        foundLevelImageFrame.setVisible(false);
        
    }
    
    /** Kilépés confirm kérése */
    private void askToExit()  {
        // JOptionPane.OK_OPTION and YES_OPTION share the value 0, so the test below matches a Yes
        // answer. No (1) or closing the dialog (CLOSED_OPTION, -1) returns without exiting.
        int answer = JOptionPane.showConfirmDialog(this, "Are you sure you want to exit?", "Confirm exit", JOptionPane.YES_NO_OPTION);
        // System.exit ends the whole JVM, which also closes every image frame and any open dialog.
        // It does not ask about unsaved registration results.
        if( answer == JOptionPane.OK_OPTION )
            System.exit(0);
    }
   
    /** Igen/nem kérdés */
    private static boolean confirmQuestion(Component parent, String title, String text)  {
        // This is a static yes/no helper used by the template and observation-source handlers. It
        // returns true only for Yes; No or closing the dialog gives false.
        int answer = JOptionPane.showConfirmDialog(parent, text, title, JOptionPane.YES_NO_OPTION);
        return (answer == JOptionPane.OK_OPTION);
    }

    /** Template törlése, szintetikus megfigyelés esetén a megfigyelésé is */
    private void clearTemplate()  {
        // template eltakarítása
        templateFrame.clear();
        
        // Only the frame is emptied here; control keeps the template image until
        // startNewRegistration sets it to null. A synthetic observation is made from the template,
        // so it is cleared as well. An observation loaded from a file does not depend on the
        // template and is kept.
        if( syntheticObservation )
            clearObservation();
        
        // Results always depend on the template, so they are cleared in every case, even when
        // clearObservation has just done so.
        clearRegistrationResults();
    }

    /** observation törlése */
    private void clearObservation()  {
        // Drops the observation in control first and then on screen. It then clears any result
        // built from that observation, which also revalidates the form with the observation gone.
        control.clearObservation();
        observationFrame.clear();
        
        clearRegistrationResults();
        
        // No observation now matches the transformation fields, so the flag is raised. Only a
        // successful createSyntheticObservation sets it back to false, and until then Registrate
        // in synthetic mode asks to regenerate.
        syntheticTransformationModifiedSinceCreation = true;
    }

    /** Egy új regisztráció beállítása, azaz minden dolog eltakarítása */
    private void startNewRegistration()  {
        // The order matters. Each frame is cleared before init is called on it, and control's
        // template and observation are set to null only at the end. The final revalidateForm
        // therefore sees no template and disables everything except template loading.
        clearTemplate();
        templateFrame.init();

        clearObservation();
        observationFrame.init();

        clearRegistrationResults();
        registrationFrame.init();

        control.clearRegistrationResult();
        
        // revalidateForm keys on these two nulls. With no template, the observation controls are
        // disabled; with no observation, the registration panel is disabled.
        control.setTemplateImage(null);
        control.setObservationImage(null);

        // form szabályozása, ez mondja, mi lehet és mi nem
        revalidateForm();
    }

    /** A regisztrációs panel elemeinek engedélyezése/tiltása */
    private void setRegistrationPanelElementsEnabled(boolean enabled)  {
        // Toggles the Registrate button, the three view radio buttons, the tolerance and
        // function-count fields, the Setup button and the two result-only buttons together.
        // revalidateForm calls it with true only when control holds an observation and the form is
        // unlocked.
        jButtonRegistrate.setEnabled(enabled);
        
        jRadioButtonRegisteredTemplateInCCS.setEnabled(enabled);
        jRadioButtonXORImage.setEnabled(enabled);
        jRadioButtonMagentaGreenImage.setEnabled(enabled);
        
        // When enabled is true, the tolerance and function-count fields are refilled from
        // control.getTol() and control.getIterations() at the end of the call. For example, a
        // tolerance of 1e-6 shows as 1.0E-6 through Double.toString. revalidateForm enables the
        // panel on most events, so a value typed here lasts until the next revalidation.
        tolTextField.setEnabled(enabled);
        funcTextField.setEnabled(enabled);
        jButtonOmegaFunctionsSetup.setEnabled(enabled);
        jButtonFoundGridImage.setEnabled(enabled);

        jButtonGenerateAnimation.setEnabled(enabled);
        // Even when the panel is enabled, the found-transformation grid button and the animation
        // button stay off until control holds a result image, because both act on registration
        // output.
        if( enabled && control.getResultImage() == null )
        {
            jButtonFoundGridImage.setEnabled(false);
            jButtonGenerateAnimation.setEnabled(false);
        }
        
        //tol
        if( enabled )
            tolTextField.setText(Double.toString(control.getTol()));
        
        //func
        if( enabled )
            funcTextField.setText(Integer.toString(control.getIterations()));
    }

    /** A transzformáció paramétereinek mezőit engedélyezi/tiltja */
    private void setTransformationPropertiesSettingEnabled(boolean enabled)  {
        // Covers the seven property fields and the two normal fields. All of them feed
        // getTransformationFromFormProperties, and revalidateForm makes them editable only in
        // creation mode 0 with a template loaded.
        jTextFieldTranslationX.setEnabled(enabled);
        jTextFieldTranslationY.setEnabled(enabled);
        jTextFieldScalingX.setEnabled(enabled);
        jTextFieldScalingY.setEnabled(enabled);
        jTextFieldRotation.setEnabled(enabled);
        jTextFieldShearingX.setEnabled(enabled);
        jTextFieldShearingY.setEnabled(enabled);
        
        // The normal fields are switched with the property fields because they belong to the same
        // mode. They set the bottom row of the composed matrix.
        jTextFieldNormalx.setEnabled(enabled);
        jTextFieldNormaly.setEnabled(enabled);
    }

    /** A szintetikus transzformációs mátrix mezőinek engedélyezése/tiltása */
    private void setSyntheticTransformationMatrixSettingEnabled(boolean enabled)  {
        jTextFieldSynthMatrixElement11.setEnabled(enabled);
        jTextFieldSynthMatrixElement12.setEnabled(enabled);
        jTextFieldSynthMatrixElement13.setEnabled(enabled);
        
        jTextFieldSynthMatrixElement21.setEnabled(enabled);
        jTextFieldSynthMatrixElement22.setEnabled(enabled);
        jTextFieldSynthMatrixElement23.setEnabled(enabled);
        
        jTextFieldSynthMatrixElement31.setEnabled(enabled);
        jTextFieldSynthMatrixElement32.setEnabled(enabled);
        // The bottom-right entry is never editable. In matrix mode the user sets the other eight
        // entries, while this field keeps whatever it shows: initially 1.000, or the four-decimal
        // value last written in mode 0.
        jTextFieldSynthMatrixElement33.setEnabled(false);
        
        // The font of element 11 is the base for all nine fields, so they share its family and
        // size and differ only in style between the two states.
        Font act = jTextFieldSynthMatrixElement11.getFont();
        
        // engedélyezett állapotban normál betű és fehér háttér, tiltottban félkövér betű és panel háttér
        
        if( enabled )
        {
            // Editable look: plain font, white background and the enabled border on the eight
            // editable fields. Element 33 gets only the plain font and keeps its previous
            // background and border, since it stays disabled.
            Font used = act.deriveFont(Font.PLAIN);
            
            jTextFieldSynthMatrixElement11.setBorder(syntheticMatrixElementsBorder);
            jTextFieldSynthMatrixElement12.setBorder(syntheticMatrixElementsBorder);
            jTextFieldSynthMatrixElement13.setBorder(syntheticMatrixElementsBorder);
            
            jTextFieldSynthMatrixElement21.setBorder(syntheticMatrixElementsBorder);
            jTextFieldSynthMatrixElement22.setBorder(syntheticMatrixElementsBorder);
            jTextFieldSynthMatrixElement23.setBorder(syntheticMatrixElementsBorder);
            
            jTextFieldSynthMatrixElement31.setBorder(syntheticMatrixElementsBorder);
            jTextFieldSynthMatrixElement32.setBorder(syntheticMatrixElementsBorder);
            
            jTextFieldSynthMatrixElement11.setFont(used);
            jTextFieldSynthMatrixElement11.setBackground(Color.WHITE);
            jTextFieldSynthMatrixElement12.setFont(used);
            jTextFieldSynthMatrixElement12.setBackground(Color.WHITE);
            jTextFieldSynthMatrixElement13.setFont(used);
            jTextFieldSynthMatrixElement13.setBackground(Color.WHITE);
            
            jTextFieldSynthMatrixElement21.setFont(used);
            jTextFieldSynthMatrixElement21.setBackground(Color.WHITE);
            jTextFieldSynthMatrixElement22.setFont(used);
            jTextFieldSynthMatrixElement22.setBackground(Color.WHITE);
            jTextFieldSynthMatrixElement23.setFont(used);
            jTextFieldSynthMatrixElement23.setBackground(Color.WHITE);
            
            jTextFieldSynthMatrixElement31.setFont(used);
            jTextFieldSynthMatrixElement31.setBackground(Color.WHITE);
            jTextFieldSynthMatrixElement32.setFont(used);
            jTextFieldSynthMatrixElement32.setBackground(Color.WHITE);
            jTextFieldSynthMatrixElement33.setFont(used);
        }
        else    {
            // Read-only look: bold font, the panel background and the off border on all nine
            // fields. With the black disabled text colour set in initComponents, the fields read
            // as a display of the matrix computed from the properties rather than as greyed-out
            // inputs.
            Font used = act.deriveFont(Font.BOLD);
            
            jTextFieldSynthMatrixElement11.setBorder(syntheticMatrixElementsBorderOff);
            jTextFieldSynthMatrixElement12.setBorder(syntheticMatrixElementsBorderOff);
            jTextFieldSynthMatrixElement13.setBorder(syntheticMatrixElementsBorderOff);
            
            jTextFieldSynthMatrixElement21.setBorder(syntheticMatrixElementsBorderOff);
            jTextFieldSynthMatrixElement22.setBorder(syntheticMatrixElementsBorderOff);
            jTextFieldSynthMatrixElement23.setBorder(syntheticMatrixElementsBorderOff);
            
            jTextFieldSynthMatrixElement31.setBorder(syntheticMatrixElementsBorderOff);
            jTextFieldSynthMatrixElement32.setBorder(syntheticMatrixElementsBorderOff);
            jTextFieldSynthMatrixElement33.setBorder(syntheticMatrixElementsBorderOff);
            
            jTextFieldSynthMatrixElement11.setFont(used);
            // The background colour is looked up from the UIManager defaults each time. It
            // therefore follows the look and feel installed in the constructor.
            jTextFieldSynthMatrixElement11.setBackground(UIManager.getDefaults().getColor("Panel.background"));
            jTextFieldSynthMatrixElement12.setFont(used);
            jTextFieldSynthMatrixElement12.setBackground(UIManager.getDefaults().getColor("Panel.background"));
            jTextFieldSynthMatrixElement13.setFont(used);
            jTextFieldSynthMatrixElement13.setBackground(UIManager.getDefaults().getColor("Panel.background"));
            
            jTextFieldSynthMatrixElement21.setFont(used);
            jTextFieldSynthMatrixElement21.setBackground(UIManager.getDefaults().getColor("Panel.background"));
            jTextFieldSynthMatrixElement22.setFont(used);
            jTextFieldSynthMatrixElement22.setBackground(UIManager.getDefaults().getColor("Panel.background"));
            jTextFieldSynthMatrixElement23.setFont(used);
            jTextFieldSynthMatrixElement23.setBackground(UIManager.getDefaults().getColor("Panel.background"));
            
            jTextFieldSynthMatrixElement31.setFont(used);
            jTextFieldSynthMatrixElement31.setBackground(UIManager.getDefaults().getColor("Panel.background"));
            jTextFieldSynthMatrixElement32.setFont(used);
            jTextFieldSynthMatrixElement32.setBackground(UIManager.getDefaults().getColor("Panel.background"));
            jTextFieldSynthMatrixElement33.setFont(used);
            jTextFieldSynthMatrixElement33.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        }
    }

    /** Observation forrás választóinak engedélyezése/tiltása */
    private void setObservationRadioButtons(boolean enabled)  {
        // The observation Browse button is toggled together with the source radio buttons here.
        // revalidateForm then overrides its state according to the chosen source, leaving it on
        // only in file mode.
        jRadioButtonLoadObservationFromFile.setEnabled(enabled);
        jButtonObservationBrowse.setEnabled(enabled);
        
        jRadioButtonCreateSyntheticObservation.setEnabled(enabled);
    }

    /** Hogyan kell beállítani a transzformációt */
    private void setSyntheticMatrixCreationModeRadioButtonsEnabled(boolean enabled)  {
        // The two radio buttons choose how the synthetic matrix is built: mode 0 from properties,
        // mode 1 from the matrix elements. They are usable only while a template is loaded,
        // synthetic observation is chosen and the form is unlocked.
        jRadioButtonSetTransformationProperties.setEnabled(enabled);
        jRadioButtonSetTransformationMatrixElements.setEnabled(enabled);
    }

    /** Transzformáció összeállítása a megadott paraméterekből; hibás szám esetén null */
    private Matrix3x3 getTransformationFromFormProperties()  {
        // All nine fields must parse. The first bad one (empty text, a comma decimal such as 1,5,
        // or a stray letter) throws NumberFormatException, and the method returns null.
        // revalidateForm turns that null into the red error label and a disabled Create/update
        // button.
        double tx, ty, scx, scy, r, shx, shy;

        try
        {
            tx = Double.parseDouble(jTextFieldTranslationX.getText());
            ty = Double.parseDouble(jTextFieldTranslationY.getText());
            scx = Double.parseDouble(jTextFieldScalingX.getText());
            scy = Double.parseDouble(jTextFieldScalingY.getText());
            // The rotation value is parsed from the field shown with a degree sign and is passed
            // unchanged to Matrix3x3.rotationMatrix.
            r = Double.parseDouble(jTextFieldRotation.getText());
            
            shx = Double.parseDouble(jTextFieldShearingX.getText());
            shy = Double.parseDouble(jTextFieldShearingY.getText());
            
            // translation, scaling, rotation, shearing
            Matrix3x3 tM = Matrix3x3.translationMatrix(tx, ty);
            Matrix3x3 scM = Matrix3x3.scalingMatrix(scx, scy);
            Matrix3x3 rM = Matrix3x3.rotationMatrix(r);
            // The four factors are multiplied left to right as translation, scaling, rotation and
            // shearing. Matrix products do not commute, so reordering this chain changes the
            // resulting synthetic matrix.
            Matrix3x3 shM = Matrix3x3.shearingMatrix(shx, shy);
            
             // mátrixszorzás
            Matrix3x3 result = tM.multiply(scM).multiply(rM).multiply(shM);
            
            //normalvektor
            result.setElement(2, 0, Double.parseDouble(jTextFieldNormalx.getText()));
            // The first two entries of the bottom row are overwritten after the product, so the
            // normal fields decide them whatever the product held there. For example, nx = 0.001
            // and ny = 0 give a bottom row that starts 0.001, 0. Element (2,2) keeps the value the
            // product computed.
            result.setElement(2, 1, Double.parseDouble(jTextFieldNormaly.getText()));

            return result;
        }
        catch( NumberFormatException numberFormatException )
        {
            // Returning null instead of throwing lets revalidateForm run on every key release,
            // even while a field is half typed, such as a lone minus sign, which
            // Double.parseDouble rejects.
            return null;
        }
        
    }

    /** Mátrix beolvasása az elemek mezőiből; hibás szám esetén null */
    private Matrix3x3 getMatrixFromForm()  {
        // Reads the nine matrix fields row by row. Any unparsable field, including the disabled
        // element 33, makes the whole matrix null, just as in property mode.
        double m11, m12, m13, m21, m22, m23, m31, m32, m33;
        try
        {
            m11 = Double.parseDouble(jTextFieldSynthMatrixElement11.getText());
            m12 = Double.parseDouble(jTextFieldSynthMatrixElement12.getText());
            m13 = Double.parseDouble(jTextFieldSynthMatrixElement13.getText());
            
            m21 = Double.parseDouble(jTextFieldSynthMatrixElement21.getText());
            m22 = Double.parseDouble(jTextFieldSynthMatrixElement22.getText());
            m23 = Double.parseDouble(jTextFieldSynthMatrixElement23.getText());
            
            m31 = Double.parseDouble(jTextFieldSynthMatrixElement31.getText());
            m32 = Double.parseDouble(jTextFieldSynthMatrixElement32.getText());
            m33 = Double.parseDouble(jTextFieldSynthMatrixElement33.getText());
            
            // The array lists the fields row by row, 11 to 13, then 21 to 23, then 31 to 33. This
            // is the order in which the Matrix3x3 array constructor receives them.
            return new Matrix3x3( new double[]{ m11, m12, m13, m21, m22, m23, m31, m32, m33 } );
        }
        catch( NumberFormatException numberFormatException )
        {
            return null;
        }
        
    }

    /** A szintetikus mátrix elemeinek kiírása a mezőkbe */
    private void setDisplayedTransformationMatrixElements(Matrix3x3 matrix)  {
        // Field ij shows getElement(i-1, j-1) with four decimals in GlobalParameters.locale. For
        // example, 0.70710678 becomes 0.7071 under a locale with a point separator, and 1.0
        // becomes 1.0000.
        jTextFieldSynthMatrixElement11.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(0, 0)));
        jTextFieldSynthMatrixElement12.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(0, 1)));
        jTextFieldSynthMatrixElement13.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(0, 2)));
        
        jTextFieldSynthMatrixElement21.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(1, 0)));
        jTextFieldSynthMatrixElement22.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(1, 1)));
        jTextFieldSynthMatrixElement23.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(1, 2)));
        
        jTextFieldSynthMatrixElement31.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(2, 0)));
        jTextFieldSynthMatrixElement32.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(2, 1)));
        jTextFieldSynthMatrixElement33.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(2, 2)));
    }
    
    /** Ha volt regisztrációnk, azt eltakaritjuk */
    private void clearRegistrationResults()  {
        // Control's result is cleared before the revalidation. revalidateForm then finds no result
        // image, resets the found-matrix labels and statistics to N/A, and disables the view radio
        // buttons and Save results.
        control.clearRegistrationResult();
        registrationFrame.clear();
        revalidateForm();
    }

    /**
     * Public entry point that finishes a registration on screen. It hides the wait label, clears
     * the lock through setenabledAll(false), and shows the registered-template view when control
     * has a result image. A null result image is reported as an out-of-memory error, so this reads
     * control's result and belongs after the registration work is done.
     */
    public void showResult()   {
           
        // waiting eltakarítása
        jLabelWaiting.setVisible(false);

        // form elemeinek újra engedélyezése
        setenabledAll(false);        
        
        // ha sikerült a kép, akkor azt kirakjuk
        if(control.getResultImage() != null )
        {
            // setSelected on a radio button does not fire its action listener. The view therefore
            // has to be drawn by calling refreshRegistrationFrame explicitly.
            jRadioButtonRegisteredTemplateInCCS.setSelected(true);
            refreshRegistrationFrame();
        }
        else
            JOptionPane.showMessageDialog(this, "Java out of memory.", "Memory error", JOptionPane.ERROR_MESSAGE);
        
        // With the result now present and the lock off, this revalidation fills the found matrix,
        // CPU time, error and count labels, and enables the result buttons.
        revalidateForm();
    }
    /** Regisztráció */
    private void doRegistration()  {
        // Tolerance and then function count are parsed before anything is cleared, so a parse
        // failure leaves the previous result in place. OutOfMemoryError is the only throwable
        // caught here. The wait label and the lock are set only after
        // control.registrationMatrix3x3() returns, and showResult undoes both.
        try
        {
            // paraméterek átadása
            control.setTol(Double.parseDouble(tolTextField.getText()));
            
            // Parsed with Integer.parseInt, so a value such as 100.0, which the tolerance field
            // would accept, is rejected for the function count.
            control.setFuncCount(Integer.parseInt(funcTextField.getText()));
            
            // ha volt regisztrációnk, azt eltakaritjuk
            clearRegistrationResults();
            
            // regisztráció
            control.registrationMatrix3x3();
            
            // figyelmeztetés megjelenítése
            jLabelWaiting.setVisible(true);

            // form elemeinek tiltása a regisztráció idejére
            setenabledAll(true);
            
        }
        catch( OutOfMemoryError ex )
        {
            // Discards whatever part of the result exists before the message. The lock is set
            // after the registration call, so if the error comes from that call the form was never
            // locked.
            clearRegistrationResults();
            JOptionPane.showMessageDialog(this, "Registration could not be done. Out of memory.", "Out of memory", JOptionPane.ERROR_MESSAGE);
        }
          
    }

    /** Regisztrációs ablak frissítése */
    private void refreshRegistrationFrame()  {
        // Shows one of control's images in the result frame according to the selected view radio
        // button. Any state other than the first two buttons counts as the red/green view,
        // including none selected. The two-argument setImage calls pass false for the XOR image
        // and true for the red/green image. Running out of memory while switching is reported in a
        // dialog.
        try
        {
            if( jRadioButtonRegisteredTemplateInCCS.isSelected() )
            {
                if( control.getResultImage() != null )
                    registrationFrame.setImage(control.getResultImage());
            }
            else if( jRadioButtonXORImage.isSelected() )
            {
                // When control has no XOR image, nothing is set, so the frame keeps the image it
                // showed before.
                if( control.getDiffImage() != null )
                registrationFrame.setImage(control.getDiffImage(), false);
            }
            else     //magenta/green
                registrationFrame.setImage(control.getDiffColorImage(), true);
            
            // refresh runs for every view after setImage, so the frame repaints with whichever
            // content was just set.
            registrationFrame.refresh();
        }
        catch( OutOfMemoryError ex )
        {
            JOptionPane.showMessageDialog(this, "There is not enough memory to switch between views.", "Out of memory", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /** Talált transzformáció kirakása */
    private void setDisplayedFoundTransformationMatrixElements(Matrix3x3 matrix)  {
        // A null matrix blanks all nine labels with a single space and puts N/A in the centre.
        // This matches the initial texts set in initComponents.
        if( matrix == null )
        {
            jLabelFoundTransformationMatrix11.setText(" ");
            jLabelFoundTransformationMatrix12.setText(" ");
            jLabelFoundTransformationMatrix13.setText(" ");
            
            jLabelFoundTransformationMatrix21.setText(" ");
            // The centre label is the only one carrying text in the empty state, so the 3x3 block
            // reads as a single N/A.
            jLabelFoundTransformationMatrix22.setText("N/A");
            jLabelFoundTransformationMatrix23.setText(" ");
            
            jLabelFoundTransformationMatrix31.setText(" ");
            jLabelFoundTransformationMatrix32.setText(" ");
            jLabelFoundTransformationMatrix33.setText(" ");
        }
        else
        {
            // Uses the same four-decimal, locale-aware format as the synthetic matrix fields, so
            // found and synthetic entries can be compared digit by digit. Label ij shows
            // getElement(i-1, j-1).
            jLabelFoundTransformationMatrix11.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(0, 0)));
            jLabelFoundTransformationMatrix12.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(0, 1)));
            jLabelFoundTransformationMatrix13.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(0, 2)));
            
            jLabelFoundTransformationMatrix21.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(1, 0)));
            jLabelFoundTransformationMatrix22.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(1, 1)));
            jLabelFoundTransformationMatrix23.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(1, 2)));
            
            jLabelFoundTransformationMatrix31.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(2, 0)));
            jLabelFoundTransformationMatrix32.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(2, 1)));
            jLabelFoundTransformationMatrix33.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, matrix.getElement(2, 2)));
        }
    }

    /** Szintetikus observation létrehozása az aktuális szintetikus transzformációval */
    private void createSyntheticObservation()  {
        // Revalidates first so that syntheticTransformation is rebuilt from the text fields as
        // they are now. Without this, the matrix from the previous revalidation would be used. If
        // the fields do not parse, syntheticTransformation is null and is handed to control
        // unchanged.
        revalidateForm();
        
        // observation létrehozása
        control.createSyntheticObservation(syntheticTransformation);
        
        // A null observation after the call is treated as an out-of-memory failure. The modified
        // flag then stays true, so Registrate will offer to regenerate again.
        if( control.getObservationImage() != null )
        {
        // observation megjelenítés
        observationFrame.setImage(control.getObservationImage());
        
        observationFrame.refresh();
        
        // This is the only place that clears the flag. It happens only when an observation was
        // produced, so the displayed observation matches the fields at this moment.
        syntheticTransformationModifiedSinceCreation = false;
        }
        else
            JOptionPane.showMessageDialog(this, "Java out of memory.", "Memory error", JOptionPane.ERROR_MESSAGE);
        
    }

    
    /** Transzformáció paramétereinek visszaállítása az identitásnak megfelelő értékekre */
    private void initTransformationProperties()  {
        // Writes the neutral value for each property as plain integers: no translation, unit
        // scaling, zero rotation, zero shearing and a zero normal. It does not revalidate; its
        // caller does.
        jTextFieldTranslationX.setText("0");
        jTextFieldTranslationY.setText("0");
        jTextFieldScalingX.setText("1");
        jTextFieldScalingY.setText("1");
        jTextFieldRotation.setText("0");
        jTextFieldShearingX.setText("0");
        jTextFieldShearingY.setText("0");
        
        // The normal fields reset to 0 as well, so the bottom row's first two entries return to 0
        // on the next composition.
        jTextFieldNormalx.setText("0");
        jTextFieldNormaly.setText("0");
    }
    
    
    /** A form elemeinek állapotát az aktuális képek és beállítások szerint frissíti */
    private void revalidateForm()  {
        
        // enabledAll true locks the form. Template Browse and the menu bar are disabled here, and
        // the template, observation and result checks below all require !enabledAll. While locked,
        // every panel therefore falls into its disabled branch.
        if( enabledAll )
        {
            jButtonTemplateBrowse.setEnabled(false);
            jMenuBar1.setEnabled(false);
        }
        else
        {
            jButtonTemplateBrowse.setEnabled(true);
            jMenuBar1.setEnabled(true);
        }
        
        // először a szintetikus mátrix frissítése a form alapján
        if( syntheticObservation )
        {
            switch( syntheticTransformationCreationMode )
            {
                case 0:
                    // Composed from translation, scaling, rotation, shearing and normal. When
                    // every field parses, the result is echoed so the read-only matrix fields
                    // always show the matrix that will be used.
                    syntheticTransformation = getTransformationFromFormProperties();
                    
                    // On a parse failure the matrix fields keep their last good values.
                    // syntheticTransformation stays null until every property field parses again.
                    if( syntheticTransformation != null )
                        setDisplayedTransformationMatrixElements(syntheticTransformation);
                    break;
                    
                case 1:
                    // There is no echo in this mode. The user's own text stays in the fields and
                    // is only parsed, so typing 1.5 is not rewritten as 1.5000 while editing.
                    syntheticTransformation = getMatrixFromForm();
                    break;
            }
            
        }
        else
        {
            // Dropping the matrix in file mode means that switching back to synthetic mode always
            // rebuilds it from the fields on the next revalidation.
            syntheticTransformation = null;
        }
        
        
        // The observation controls depend on a loaded template. The synthetic observation is made
        // from it, and even the file option appears only once a template exists.
        if( control.getTemplateImage() != null && !enabledAll )       // ha volt templatünk, akkor enabled legyenek a maradó gombok
        {
            
            // Both source radio buttons are enabled. Which source is in force is recorded in
            // syntheticObservation, which their handlers set, not read back from the buttons.
            setObservationRadioButtons(true);       // választható, hogy betallózzuk vagy a template-ből generáljuk a megfigyelést
            
            // In synthetic mode the observation Browse button is off and the generation controls
            // are on. Which group of fields is editable follows
            // syntheticTransformationCreationMode.
            if( syntheticObservation || enabledAll )
            {
                jButtonSyntheticGridImage.setEnabled(true);
                jButtonObservationBrowse.setEnabled(false);
                jButtonCreateUpdate.setEnabled(true);
                setSyntheticMatrixCreationModeRadioButtonsEnabled(true);
                jButtonIdentityMatrix.setEnabled(true);
                
                // a választott módnak megfelelő mezők szerkeszthetők
                switch( syntheticTransformationCreationMode )
                {
                    // Mode 0: the properties are editable and the matrix is shown read-only. Mode
                    // 1: the reverse, with the matrix fields holding the text last echoed from
                    // mode 0 until the user edits them.
                    case 0:
                        setTransformationPropertiesSettingEnabled(true);
                        setSyntheticTransformationMatrixSettingEnabled(false);
                        break;
                        
                    case 1:
                        setTransformationPropertiesSettingEnabled(false);
                        setSyntheticTransformationMatrixSettingEnabled(true);
                        break;
                }
                
                // This check has the final say over the Create/update enable set a few lines
                // above. With syntheticTransformation null, the red error label appears under the
                // panels and generation is blocked until every field parses.
                if( syntheticTransformation == null )
                {
                    jLabelError.setText("ERROR: Only float values are allowed.");
                    jButtonCreateUpdate.setEnabled(false);
                }
                else
                {
                    jLabelError.setText("");
                    jButtonCreateUpdate.setEnabled(true);
                }
            }
            else    {       // fájlból töltött megfigyelés: a szintetikus transzformáció nem állítható
                // In file mode the grid button, the identity button and every synthetic field are
                // off. Only the observation Browse button is offered, so the loaded observation
                // cannot be mixed with a synthetic matrix.
                jButtonSyntheticGridImage.setEnabled(false);
                jButtonIdentityMatrix.setEnabled(false);
                jButtonObservationBrowse.setEnabled(true);
                setTransformationPropertiesSettingEnabled(false);
                setSyntheticTransformationMatrixSettingEnabled(false);
                setSyntheticMatrixCreationModeRadioButtonsEnabled(false);
                jButtonCreateUpdate.setEnabled(false);
            }
            
            
        }
        else
        {
            // Either no template is loaded or the form is locked. Every observation control is
            // off, including both source radio buttons and, through setObservationRadioButtons,
            // the observation Browse button.
            jButtonIdentityMatrix.setEnabled(false);
            setObservationRadioButtons(false);
            setTransformationPropertiesSettingEnabled(false);
            setSyntheticTransformationMatrixSettingEnabled(false);
            setSyntheticMatrixCreationModeRadioButtonsEnabled(false);
            jButtonCreateUpdate.setEnabled(false);
            
            jButtonSyntheticGridImage.setEnabled(false);
        }
        
        // The registration settings open once control holds an observation and the form is
        // unlocked. Enabling them also refills the tolerance and function-count fields from
        // control.
        if( control.getObservationImage() != null && !enabledAll )      // ha observation is volt, akkor egy rakás dolog engedélyezetté válik
        {
            setRegistrationPanelElementsEnabled(true);
        }
        else
            setRegistrationPanelElementsEnabled(false);
        
        
        
        // regisztráció eredményeinek beállítása
        if( control.getResultImage() != null && !enabledAll )
        {
            // The result statistics are copied from control on every revalidation while a result
            // exists. For example, a delta result of 0.0123 shows as 1.2300 %, and a time of 2.5
            // shows as 2.5000 s; %% in the format yields a literal percent sign.
            setDisplayedFoundTransformationMatrixElements(control.getFoundTransformation());
            jLabelCPUTimeValue.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat + " s", control.getTimeResult()));
            // The delta result is multiplied by 100 before formatting, so control is expected to
            // hold it as a fraction and the label shows a percentage.
            jLabelDeltaErrorValue.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat + " %%", control.getDeltaResult()*100));
            jLabelIterationsNumber.setText(Integer.toString(control.getIterationsNumber()));
            jLabelFuncNumber.setText(Integer.toString(control.getFuncNumber()));
            
            // The epsilon error appears only when control.getSyntheticTransformation() is
            // non-null, and only the first element of getEpsResult() is shown, in pixels.
            // Otherwise the label reads N/A.
            if( control.getSyntheticTransformation() != null )       // szintetikusan generált képpel történt a regisztráció
                jLabelEpsilonErrorValue.setText(String.format(GlobalParameters.locale, GlobalParameters.doubleFormat + " pixels", control.getEpsResult()[0]));
            else
                jLabelEpsilonErrorValue.setText("N/A");
            
            // Re-enables the view radio buttons after setRegistrationPanelElementsEnabled.
            // Together with the else branch, they end up usable exactly when a result exists and
            // the form is unlocked.
            jRadioButtonRegisteredTemplateInCCS.setEnabled(true);
            jRadioButtonXORImage.setEnabled(true);
            jRadioButtonMagentaGreenImage.setEnabled(true);
            
            jMenuItemSaveResults.setEnabled(true);
        }
        else
        {
            // With no result, or while locked, the found matrix blanks out and every statistic
            // returns to N/A. The user never sees numbers from a cleared run.
            setDisplayedFoundTransformationMatrixElements(null);
            jLabelCPUTimeValue.setText("N/A");
            jLabelIterationsNumber.setText("N/A");
            jLabelFuncNumber.setText("N/A");
            jLabelDeltaErrorValue.setText("N/A");
            jLabelEpsilonErrorValue.setText("N/A");
            
            // Disables the view radio buttons even if setRegistrationPanelElementsEnabled just
            // enabled them, because without a result there is nothing to switch between.
            jRadioButtonRegisteredTemplateInCCS.setEnabled(false);
            jRadioButtonXORImage.setEnabled(false);
            jRadioButtonMagentaGreenImage.setEnabled(false);
            
            jMenuItemSaveResults.setEnabled(false);
        }
    }

    /** A form elemeinek együttes tiltása/engedélyezése */
    private void setenabledAll(boolean enabled)  {
        // Stores the lock flag and revalidates at once, so the enable states always match the
        // flag: true locks the form, false unlocks it.
        enabledAll = enabled;
        revalidateForm();
    }
    
    /** Az ablak tiltása és a form frissítése */
    public void refreshAfterVideo()  {
        // Component.setEnabled(false) on the frame stops it from taking user input. The
        // revalidation then updates the widget states under it.
        setEnabled(false);
        revalidateForm();       
    }
    
    /** GUI elemeinek beállítása */
    private void initComponents() {

        // Builds all widgets, wires each listener to a named handler method, and lays out the
        // three titled panels with the swing-layout GroupLayout. It touches no controller state,
        // so it can run before the first revalidateForm.
        buttonGroupObservationSource = new javax.swing.ButtonGroup();
        buttonGroupMatrixCreation = new javax.swing.ButtonGroup();
        buttonGroupInterpolationOption = new javax.swing.ButtonGroup();
        buttonGroupRegistrationWindow = new javax.swing.ButtonGroup();
        jPanelTemplate = new javax.swing.JPanel();
        jLabelLoadFromFile = new javax.swing.JLabel();
        jButtonTemplateBrowse = new javax.swing.JButton();
        jPanelObservation = new javax.swing.JPanel();
        jLabelSource = new javax.swing.JLabel();
        jRadioButtonLoadObservationFromFile = new javax.swing.JRadioButton();
        jButtonObservationBrowse = new javax.swing.JButton();
        jRadioButtonCreateSyntheticObservation = new javax.swing.JRadioButton();
        jRadioButtonSetTransformationProperties = new javax.swing.JRadioButton();
        jRadioButtonSetTransformationMatrixElements = new javax.swing.JRadioButton();
        jLabelTranslation = new javax.swing.JLabel();
        jLabelTranslationX = new javax.swing.JLabel();
        jLabelTranslationY = new javax.swing.JLabel();
        jTextFieldTranslationX = new javax.swing.JTextField();
        jTextFieldTranslationY = new javax.swing.JTextField();
        jLabelScaling = new javax.swing.JLabel();
        jLabelScalingX = new javax.swing.JLabel();
        jLabelScalingY = new javax.swing.JLabel();
        jTextFieldScalingX = new javax.swing.JTextField();
        jTextFieldScalingY = new javax.swing.JTextField();
        jLabelRotation = new javax.swing.JLabel();
        jTextFieldRotation = new javax.swing.JTextField();
        jLabelRotationDegree = new javax.swing.JLabel();
        jLabelShearing = new javax.swing.JLabel();
        jLabelShearingX = new javax.swing.JLabel();
        jLabelNormalY = new javax.swing.JLabel();
        jTextFieldShearingX = new javax.swing.JTextField();
        jTextFieldShearingY = new javax.swing.JTextField();
        jButtonIdentityMatrix = new javax.swing.JButton();
        jLabelTransformationMatrix = new javax.swing.JLabel();
        jTextFieldSynthMatrixElement11 = new javax.swing.JTextField();
        jTextFieldSynthMatrixElement21 = new javax.swing.JTextField();
        jTextFieldSynthMatrixElement31 = new javax.swing.JTextField();
        jTextFieldSynthMatrixElement12 = new javax.swing.JTextField();
        jTextFieldSynthMatrixElement22 = new javax.swing.JTextField();
        jTextFieldSynthMatrixElement32 = new javax.swing.JTextField();
        jTextFieldSynthMatrixElement13 = new javax.swing.JTextField();
        jTextFieldSynthMatrixElement23 = new javax.swing.JTextField();
        jTextFieldSynthMatrixElement33 = new javax.swing.JTextField();
        jButtonCreateUpdate = new javax.swing.JButton();
        jLabelNormalX = new javax.swing.JLabel();
        jTextFieldNormalx = new javax.swing.JTextField();
        jTextFieldNormaly = new javax.swing.JTextField();
        jLabelShearingY = new javax.swing.JLabel();
        jLabelNormal = new javax.swing.JLabel();
        jButtonSyntheticGridImage = new javax.swing.JButton();
        jPanelRegistration = new javax.swing.JPanel();
        jButtonRegistrate = new javax.swing.JButton();
        jPanelResults = new javax.swing.JPanel();
        jLabelFoundTransformationMatrix21 = new javax.swing.JLabel();
        jLabelCPUTimeValue = new javax.swing.JLabel();
        jLabelDeltaError = new javax.swing.JLabel();
        jLabelRegistrationWindow = new javax.swing.JLabel();
        jLabelCPUTime = new javax.swing.JLabel();
        jLabelFoundTransformationMatrix = new javax.swing.JLabel();
        jLabelFoundTransformationMatrix23 = new javax.swing.JLabel();
        jLabelEpsilonError = new javax.swing.JLabel();
        jLabelResults = new javax.swing.JLabel();
        jLabelFoundTransformationMatrix13 = new javax.swing.JLabel();
        jRadioButtonMagentaGreenImage = new javax.swing.JRadioButton();
        jLabelFoundTransformationMatrix32 = new javax.swing.JLabel();
        jLabelDeltaErrorValue = new javax.swing.JLabel();
        jLabelFoundTransformationMatrix22 = new javax.swing.JLabel();
        jLabelFoundTransformationMatrix33 = new javax.swing.JLabel();
        jLabelFoundTransformationMatrix11 = new javax.swing.JLabel();
        jRadioButtonXORImage = new javax.swing.JRadioButton();
        jLabelFoundTransformationMatrix12 = new javax.swing.JLabel();
        jRadioButtonRegisteredTemplateInCCS = new javax.swing.JRadioButton();
        jLabelEpsilonErrorValue = new javax.swing.JLabel();
        jLabelFoundTransformationMatrix31 = new javax.swing.JLabel();
        jButtonFoundGridImage = new javax.swing.JButton();
        jLabelIterations = new javax.swing.JLabel();
        jLabelIterationsNumber = new javax.swing.JLabel();
        jLabelFuncCalls = new javax.swing.JLabel();
        jLabelFuncNumber = new javax.swing.JLabel();
        jButtonGenerateAnimation = new javax.swing.JButton();
        tolTextField = new javax.swing.JTextField();
        funcTextField = new javax.swing.JTextField();
        jLabelTolerance = new javax.swing.JLabel();
        jLabelFuncCount = new javax.swing.JLabel();
        jLabelOmegaFunctions = new javax.swing.JLabel();
        jButtonOmegaFunctionsSetup = new javax.swing.JButton();
        jLabelWaiting = new javax.swing.JLabel();
        jLabelError = new javax.swing.JLabel();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemStartNewRegistration = new javax.swing.JMenuItem();
        jSeparatorFileMenu1 = new javax.swing.JSeparator();
        jMenuItemSaveResults = new javax.swing.JMenuItem();
        jSeparatorFileMenu2 = new javax.swing.JSeparator();
        jMenuItemExit = new javax.swing.JMenuItem();
        jMenuSaveOptions = new javax.swing.JMenu();
        jCheckBoxMenuItemSaveInfoFile = new javax.swing.JCheckBoxMenuItem();
        jCheckBoxMenuItemSaveMATLABFile = new javax.swing.JCheckBoxMenuItem();
        jCheckBoxMenuItemSaveRegisteredTemplate = new javax.swing.JCheckBoxMenuItem();
        jCheckBoxMenuItemSaveXORImage = new javax.swing.JCheckBoxMenuItem();
        jCheckBoxMenuItemSaveMagentaGreenImage = new javax.swing.JCheckBoxMenuItem();
        jCheckBoxMenuItemSaveAnimation = new javax.swing.JCheckBoxMenuItem();
        jCheckBoxMenuItemSavePlane = new javax.swing.JCheckBoxMenuItem();
        jSeparatorSaveOptionsMenu = new javax.swing.JSeparator();
        jMenuItemChangeFilenameSuffixes = new javax.swing.JMenuItem();
        jMenuImageSetup = new javax.swing.JMenu();
        jCheckBoxMenuItemWhiteForeground = new javax.swing.JCheckBoxMenuItem();
        jCheckBoxMenuItemBlackForeground = new javax.swing.JCheckBoxMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuItemUsage = new javax.swing.JMenuItem();
        jSeparatorHelpMenu1 = new javax.swing.JSeparator();
        jMenuItemAbout = new javax.swing.JMenuItem();

        // Closing the window does nothing by itself. The window listener below routes the close
        // request to formWindowClosing, which asks for confirmation before exiting.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // The window has a fixed size. The layouts below and the final pack() alone decide its
        // dimensions.
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanelTemplate.setBorder(javax.swing.BorderFactory.createTitledBorder("Template"));
        // The preferred size of the template panel gives it a short strip holding just the Load
        // from file label and its Browse button.
        jPanelTemplate.setPreferredSize(new java.awt.Dimension(600, 77));

        jLabelLoadFromFile.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelLoadFromFile.setText("Load from file");

        jButtonTemplateBrowse.setText("Browse");
        jButtonTemplateBrowse.setMaximumSize(new java.awt.Dimension(102, 23));
        jButtonTemplateBrowse.setMinimumSize(new java.awt.Dimension(102, 23));
        jButtonTemplateBrowse.setPreferredSize(new java.awt.Dimension(102, 23));
        // The template Browse button does not take focus when clicked with the mouse, so a focused
        // text field keeps focus and its selection.
        jButtonTemplateBrowse.setRequestFocusEnabled(false);
        jButtonTemplateBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTemplateBrowseActionPerformed(evt);
            }
        });

        // Horizontal layout of the template panel: the label, a flexible gap of at least 241
        // pixels, the Browse button at its preferred size, then a fixed 61-pixel margin.
        org.jdesktop.layout.GroupLayout jPanelTemplateLayout = new org.jdesktop.layout.GroupLayout(jPanelTemplate);
        jPanelTemplate.setLayout(jPanelTemplateLayout);
        jPanelTemplateLayout.setHorizontalGroup(
            jPanelTemplateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelTemplateLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelLoadFromFile)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 241, Short.MAX_VALUE)
                .add(jButtonTemplateBrowse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(61, 61, 61))
        );
        jPanelTemplateLayout.setVerticalGroup(
            jPanelTemplateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelTemplateLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelTemplateLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabelLoadFromFile)
                    .add(jButtonTemplateBrowse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(16, Short.MAX_VALUE))
        );

        jPanelObservation.setBorder(javax.swing.BorderFactory.createTitledBorder("Observation"));
        jPanelObservation.setPreferredSize(new java.awt.Dimension(600, 625));

        jLabelSource.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelSource.setText("Source");

        // The two source radio buttons share buttonGroupObservationSource, so selecting one
        // deselects the other. The synthetic one starts selected to match syntheticObservation =
        // true.
        buttonGroupObservationSource.add(jRadioButtonLoadObservationFromFile);
        jRadioButtonLoadObservationFromFile.setText("Load from file");
        jRadioButtonLoadObservationFromFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonLoadObservationFromFileActionPerformed(evt);
            }
        });

        jButtonObservationBrowse.setText("Browse");
        jButtonObservationBrowse.setMaximumSize(new java.awt.Dimension(102, 23));
        jButtonObservationBrowse.setMinimumSize(new java.awt.Dimension(102, 23));
        jButtonObservationBrowse.setPreferredSize(new java.awt.Dimension(102, 23));
        jButtonObservationBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonObservationBrowseActionPerformed(evt);
            }
        });

        buttonGroupObservationSource.add(jRadioButtonCreateSyntheticObservation);
        // Starts selected because syntheticObservation starts true. The button and the field must
        // agree, since revalidateForm reads only the field.
        jRadioButtonCreateSyntheticObservation.setSelected(true);
        jRadioButtonCreateSyntheticObservation.setText("Create synthetic observation from template");
        jRadioButtonCreateSyntheticObservation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonCreateSyntheticObservationActionPerformed(evt);
            }
        });

        // The mode radio buttons share buttonGroupMatrixCreation, and the properties button starts
        // selected to match syntheticTransformationCreationMode = 0.
        buttonGroupMatrixCreation.add(jRadioButtonSetTransformationProperties);
        jRadioButtonSetTransformationProperties.setSelected(true);
        jRadioButtonSetTransformationProperties.setText("Set transformation properties");
        jRadioButtonSetTransformationProperties.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSetTransformationPropertiesActionPerformed(evt);
            }
        });

        buttonGroupMatrixCreation.add(jRadioButtonSetTransformationMatrixElements);
        jRadioButtonSetTransformationMatrixElements.setText("Set transformation matrix elements");
        jRadioButtonSetTransformationMatrixElements.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSetTransformationMatrixElementsActionPerformed(evt);
            }
        });

        jLabelTranslation.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelTranslation.setText("Translation");

        jLabelTranslationX.setText("x:");

        jLabelTranslationY.setText("y:");

        jTextFieldTranslationX.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldTranslationX.setText("0");
        // Every property field and every matrix field gets the same pair of listeners. Gaining
        // focus selects all of the text; each key release marks the synthetic transformation as
        // modified and revalidates.
        jTextFieldTranslationX.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldTranslationXFocusGained(evt);
            }
        });
        jTextFieldTranslationX.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldTranslationXKeyReleased(evt);
            }
        });

        jTextFieldTranslationY.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldTranslationY.setText("0");
        jTextFieldTranslationY.setPreferredSize(new java.awt.Dimension(36, 20));
        jTextFieldTranslationY.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldTranslationYFocusGained(evt);
            }
        });
        jTextFieldTranslationY.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldTranslationYKeyReleased(evt);
            }
        });

        jLabelScaling.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelScaling.setText("Scaling");

        jLabelScalingX.setText("x:");

        jLabelScalingY.setText("y:");

        jTextFieldScalingX.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Scaling starts at 1, the neutral value that initTransformationProperties also writes
        // back.
        jTextFieldScalingX.setText("1");
        jTextFieldScalingX.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldScalingXFocusGained(evt);
            }
        });
        jTextFieldScalingX.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldScalingXKeyReleased(evt);
            }
        });

        jTextFieldScalingY.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldScalingY.setText("1");
        jTextFieldScalingY.setMinimumSize(new java.awt.Dimension(36, 20));
        jTextFieldScalingY.setPreferredSize(new java.awt.Dimension(36, 20));
        jTextFieldScalingY.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldScalingYFocusGained(evt);
            }
        });
        jTextFieldScalingY.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldScalingYKeyReleased(evt);
            }
        });

        jLabelRotation.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelRotation.setText("Rotation");

        jTextFieldRotation.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldRotation.setText("0");
        jTextFieldRotation.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldRotationFocusGained(evt);
            }
        });
        jTextFieldRotation.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldRotationKeyReleased(evt);
            }
        });

        // The degree sign is only a label next to the rotation field; the number typed is passed
        // to rotationMatrix as is.
        jLabelRotationDegree.setText("°");

        jLabelShearing.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelShearing.setText("Shearing");

        jLabelShearingX.setText("x:");

        jLabelNormalY.setText("ny:");
        jLabelNormalY.setMaximumSize(new java.awt.Dimension(20, 14));
        jLabelNormalY.setMinimumSize(new java.awt.Dimension(20, 14));
        jLabelNormalY.setPreferredSize(new java.awt.Dimension(20, 14));

        jTextFieldShearingX.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldShearingX.setText("0");
        jTextFieldShearingX.setMinimumSize(new java.awt.Dimension(36, 20));
        jTextFieldShearingX.setPreferredSize(new java.awt.Dimension(36, 20));
        jTextFieldShearingX.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldShearingXFocusGained(evt);
            }
        });
        jTextFieldShearingX.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldShearingXKeyReleased(evt);
            }
        });

        jTextFieldShearingY.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldShearingY.setText("0");
        jTextFieldShearingY.setMinimumSize(new java.awt.Dimension(36, 20));
        jTextFieldShearingY.setPreferredSize(new java.awt.Dimension(36, 20));
        jTextFieldShearingY.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldShearingYFocusGained(evt);
            }
        });
        jTextFieldShearingY.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldShearingYKeyReleased(evt);
            }
        });

        // The Identical button triggers jButtonIdentityMatrixActionPerformed, which resets both
        // the matrix fields and the property fields after a confirmation.
        jButtonIdentityMatrix.setText("Identical");
        jButtonIdentityMatrix.setMaximumSize(new java.awt.Dimension(102, 23));
        jButtonIdentityMatrix.setMinimumSize(new java.awt.Dimension(102, 23));
        jButtonIdentityMatrix.setPreferredSize(new java.awt.Dimension(102, 23));
        jButtonIdentityMatrix.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonIdentityMatrixActionPerformed(evt);
            }
        });

        jLabelTransformationMatrix.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelTransformationMatrix.setText("Synthetic transformation matrix:");
        jLabelTransformationMatrix.setAlignmentY(0.0F);

        jTextFieldSynthMatrixElement11.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // These are the initial identity texts. The first revalidateForm in mode 0 replaces them
        // with the composed matrix in %.4f form.
        jTextFieldSynthMatrixElement11.setText("1.000");
        // Black disabled text keeps the values readable while the field is disabled in property
        // mode. All nine matrix fields set this, which matters most for element 33, since it is
        // always disabled.
        jTextFieldSynthMatrixElement11.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jTextFieldSynthMatrixElement11.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldSynthMatrixElement11FocusGained(evt);
            }
        });
        jTextFieldSynthMatrixElement11.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldSynthMatrixElement11KeyReleased(evt);
            }
        });

        jTextFieldSynthMatrixElement21.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldSynthMatrixElement21.setText("0.000");
        jTextFieldSynthMatrixElement21.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jTextFieldSynthMatrixElement21.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldSynthMatrixElement21FocusGained(evt);
            }
        });
        jTextFieldSynthMatrixElement21.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldSynthMatrixElement21KeyReleased(evt);
            }
        });

        jTextFieldSynthMatrixElement31.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldSynthMatrixElement31.setText("0.000");
        jTextFieldSynthMatrixElement31.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jTextFieldSynthMatrixElement31.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldSynthMatrixElement31FocusGained(evt);
            }
        });
        jTextFieldSynthMatrixElement31.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldSynthMatrixElement31KeyReleased(evt);
            }
        });

        jTextFieldSynthMatrixElement12.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldSynthMatrixElement12.setText("0.000");
        jTextFieldSynthMatrixElement12.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jTextFieldSynthMatrixElement12.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldSynthMatrixElement12FocusGained(evt);
            }
        });
        jTextFieldSynthMatrixElement12.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldSynthMatrixElement12KeyReleased(evt);
            }
        });

        jTextFieldSynthMatrixElement22.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldSynthMatrixElement22.setText("1.000");
        jTextFieldSynthMatrixElement22.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jTextFieldSynthMatrixElement22.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldSynthMatrixElement22FocusGained(evt);
            }
        });
        jTextFieldSynthMatrixElement22.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldSynthMatrixElement22KeyReleased(evt);
            }
        });

        jTextFieldSynthMatrixElement32.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldSynthMatrixElement32.setText("0.000");
        jTextFieldSynthMatrixElement32.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jTextFieldSynthMatrixElement32.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldSynthMatrixElement32FocusGained(evt);
            }
        });
        jTextFieldSynthMatrixElement32.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldSynthMatrixElement32KeyReleased(evt);
            }
        });

        jTextFieldSynthMatrixElement13.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldSynthMatrixElement13.setText("0.000");
        jTextFieldSynthMatrixElement13.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jTextFieldSynthMatrixElement13.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldSynthMatrixElement13FocusGained(evt);
            }
        });
        jTextFieldSynthMatrixElement13.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldSynthMatrixElement13KeyReleased(evt);
            }
        });

        jTextFieldSynthMatrixElement23.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldSynthMatrixElement23.setText("0.000");
        jTextFieldSynthMatrixElement23.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jTextFieldSynthMatrixElement23.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldSynthMatrixElement23FocusGained(evt);
            }
        });
        jTextFieldSynthMatrixElement23.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldSynthMatrixElement23KeyReleased(evt);
            }
        });

        jTextFieldSynthMatrixElement33.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldSynthMatrixElement33.setText("1.000");
        jTextFieldSynthMatrixElement33.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jTextFieldSynthMatrixElement33.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldSynthMatrixElement33FocusGained(evt);
            }
        });
        jTextFieldSynthMatrixElement33.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldSynthMatrixElement33KeyReleased(evt);
            }
        });

        // Create/update regenerates the synthetic observation from the current fields.
        // revalidateForm enables it only when those fields parse.
        jButtonCreateUpdate.setText("Create/update");
        jButtonCreateUpdate.setMaximumSize(new java.awt.Dimension(150, 23));
        jButtonCreateUpdate.setMinimumSize(new java.awt.Dimension(150, 23));
        jButtonCreateUpdate.setPreferredSize(new java.awt.Dimension(150, 23));
        jButtonCreateUpdate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCreateUpdateActionPerformed(evt);
            }
        });

        jLabelNormalX.setText("nx:");
        jLabelNormalX.setMaximumSize(new java.awt.Dimension(20, 14));
        jLabelNormalX.setMinimumSize(new java.awt.Dimension(20, 14));
        jLabelNormalX.setPreferredSize(new java.awt.Dimension(20, 14));

        jTextFieldNormalx.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldNormalx.setText("0");
        jTextFieldNormalx.setMinimumSize(new java.awt.Dimension(36, 20));
        jTextFieldNormalx.setPreferredSize(new java.awt.Dimension(36, 20));
        jTextFieldNormalx.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldNormalxFocusGained(evt);
            }
        });
        jTextFieldNormalx.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldNormalxKeyReleased(evt);
            }
        });

        jTextFieldNormaly.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jTextFieldNormaly.setText("0");
        jTextFieldNormaly.setMinimumSize(new java.awt.Dimension(36, 20));
        jTextFieldNormaly.setPreferredSize(new java.awt.Dimension(36, 20));
        jTextFieldNormaly.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldNormalyFocusGained(evt);
            }
        });
        jTextFieldNormaly.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldNormalyKeyReleased(evt);
            }
        });

        jLabelShearingY.setText("y:");

        jLabelNormal.setFont(new java.awt.Font("DejaVu Sans", 1, 11));
        jLabelNormal.setText("normal");

        // This grid button belongs to the observation panel and draws the synthetic transformation
        // built from the property fields.
        jButtonSyntheticGridImage.setText("Make Grid Image");
        jButtonSyntheticGridImage.setMaximumSize(new java.awt.Dimension(150, 23));
        jButtonSyntheticGridImage.setMinimumSize(new java.awt.Dimension(150, 23));
        jButtonSyntheticGridImage.setPreferredSize(new java.awt.Dimension(150, 23));
        jButtonSyntheticGridImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSyntheticGridImageActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanelObservationLayout = new org.jdesktop.layout.GroupLayout(jPanelObservation);
        jPanelObservation.setLayout(jPanelObservationLayout);
        // In these layout calls, add(n, n, n) is a fixed gap of n pixels (minimum, preferred and
        // maximum all equal). The numbers 1 and 2 passed to add are GroupLayout alignment codes.
        jPanelObservationLayout.setHorizontalGroup(
            jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelObservationLayout.createSequentialGroup()
                .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                        .add(1, jPanelObservationLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(jLabelSource)
                                .add(jRadioButtonCreateSyntheticObservation)
                                .add(2, jPanelObservationLayout.createSequentialGroup()
                                    .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(jPanelObservationLayout.createSequentialGroup()
                                            .add(21, 21, 21)
                                            .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                .add(jRadioButtonSetTransformationProperties)
                                                .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                                    .add(jRadioButtonSetTransformationMatrixElements)
                                                    .add(jLabelTransformationMatrix))))
                                        .add(jRadioButtonLoadObservationFromFile))
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 75, Short.MAX_VALUE)
                                    .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                        .add(jButtonIdentityMatrix, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(jButtonObservationBrowse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                        .add(1, jPanelObservationLayout.createSequentialGroup()
                            .add(49, 49, 49)
                            .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                .add(jPanelObservationLayout.createSequentialGroup()
                                    .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                        .add(jLabelTranslationY)
                                        .add(jLabelTranslationX))
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                        .add(jTextFieldTranslationY, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(jTextFieldTranslationX, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 36, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .add(jLabelTranslation))
                            .add(23, 23, 23)
                            .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                .add(jPanelObservationLayout.createSequentialGroup()
                                    .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                        .add(jLabelScalingY)
                                        .add(jLabelScalingX))
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                        .add(jTextFieldScalingY, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(jTextFieldScalingX, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 36, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .add(jLabelScaling))
                            .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(jPanelObservationLayout.createSequentialGroup()
                                    .add(25, 25, 25)
                                    .add(jTextFieldRotation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(jLabelRotationDegree))
                                .add(jPanelObservationLayout.createSequentialGroup()
                                    .add(18, 18, 18)
                                    .add(jLabelRotation)))
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                .add(jPanelObservationLayout.createSequentialGroup()
                                    .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                        .add(jLabelShearingY)
                                        .add(jLabelShearingX))
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                        .add(jTextFieldShearingY, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(jTextFieldShearingX, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .add(jLabelShearing))
                            .add(18, 18, 18)
                            .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(jPanelObservationLayout.createSequentialGroup()
                                    .add(jLabelNormalY, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(18, 18, 18)
                                    .add(jTextFieldNormaly, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(2, jLabelNormal)
                                .add(2, jPanelObservationLayout.createSequentialGroup()
                                    .add(jLabelNormalX, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(18, 18, 18)
                                    .add(jTextFieldNormalx, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                    .add(jPanelObservationLayout.createSequentialGroup()
                        .add(98, 98, 98)
                        .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanelObservationLayout.createSequentialGroup()
                                .add(jTextFieldSynthMatrixElement11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jTextFieldSynthMatrixElement12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jTextFieldSynthMatrixElement13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jPanelObservationLayout.createSequentialGroup()
                                .add(jTextFieldSynthMatrixElement21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jTextFieldSynthMatrixElement22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jTextFieldSynthMatrixElement23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jPanelObservationLayout.createSequentialGroup()
                                .add(jTextFieldSynthMatrixElement31, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jTextFieldSynthMatrixElement32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jTextFieldSynthMatrixElement33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(jPanelObservationLayout.createSequentialGroup()
                        .add(132, 132, 132)
                        .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jButtonCreateUpdate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 160, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jButtonSyntheticGridImage, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 160, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(88, Short.MAX_VALUE))
        );
        // The vertical layout stacks source selection, the property rows, the matrix mode button,
        // the 3x3 matrix rows, Create/update and the grid button. The flexible gap above the
        // matrix absorbs extra height.
        jPanelObservationLayout.setVerticalGroup(
            jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelObservationLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelSource)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jPanelObservationLayout.createSequentialGroup()
                        .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jRadioButtonLoadObservationFromFile)
                            .add(jButtonObservationBrowse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(18, 18, 18)
                        .add(jRadioButtonCreateSyntheticObservation)
                        .add(10, 10, 10)
                        .add(jRadioButtonSetTransformationProperties))
                    .add(jButtonIdentityMatrix, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanelObservationLayout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jTextFieldTranslationX, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabelTranslationX))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jTextFieldTranslationY, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabelTranslationY)))
                    .add(jPanelObservationLayout.createSequentialGroup()
                        .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(jLabelTranslation)
                            .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(jLabelScaling)
                                .add(jLabelRotation)
                                .add(jLabelShearing)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jTextFieldScalingX, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabelScalingX))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jTextFieldScalingY, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabelScalingY)))
                    .add(jPanelObservationLayout.createSequentialGroup()
                        .add(21, 21, 21)
                        .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabelRotationDegree)
                            .add(jTextFieldRotation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(jPanelObservationLayout.createSequentialGroup()
                        .add(jLabelNormal)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jTextFieldShearingX, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabelShearingX)
                            .add(jLabelNormalX, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jTextFieldNormalx, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jTextFieldShearingY, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabelNormalY, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jTextFieldNormaly, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabelShearingY))))
                .add(35, 35, 35)
                .add(jRadioButtonSetTransformationMatrixElements)
                .add(18, 18, 18)
                .add(jLabelTransformationMatrix)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 42, Short.MAX_VALUE)
                .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jTextFieldSynthMatrixElement11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jTextFieldSynthMatrixElement12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jTextFieldSynthMatrixElement13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jTextFieldSynthMatrixElement21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jTextFieldSynthMatrixElement22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jTextFieldSynthMatrixElement23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelObservationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jTextFieldSynthMatrixElement31, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jTextFieldSynthMatrixElement32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jTextFieldSynthMatrixElement33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jButtonCreateUpdate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jButtonSyntheticGridImage, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(46, 46, 46))
        );

        // The registration panel holds the run settings on top and the nested Results panel below.
        jPanelRegistration.setBorder(javax.swing.BorderFactory.createTitledBorder("Registration"));

        // REGISTRATE is enabled only when an observation exists and the form is unlocked. Its
        // handler may first regenerate the synthetic observation.
        jButtonRegistrate.setText("REGISTRATE");
        jButtonRegistrate.setMaximumSize(new java.awt.Dimension(125, 23));
        jButtonRegistrate.setMinimumSize(new java.awt.Dimension(125, 23));
        jButtonRegistrate.setPreferredSize(new java.awt.Dimension(125, 23));
        jButtonRegistrate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRegistrateActionPerformed(evt);
            }
        });

        jPanelResults.setBorder(javax.swing.BorderFactory.createTitledBorder("Results"));

        jLabelFoundTransformationMatrix21.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        jLabelFoundTransformationMatrix21.setText(" ");

        // The value labels start as N/A in bold. revalidateForm fills them only while a result
        // exists.
        jLabelCPUTimeValue.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelCPUTimeValue.setText("N/A");

        jLabelDeltaError.setText("δ-error:");

        jLabelRegistrationWindow.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelRegistrationWindow.setText("Registration window");

        jLabelCPUTime.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelCPUTime.setText("CPU time:");

        jLabelFoundTransformationMatrix.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelFoundTransformationMatrix.setText("Found transformation matrix:");

        jLabelFoundTransformationMatrix23.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        jLabelFoundTransformationMatrix23.setText(" ");

        jLabelEpsilonError.setText("ε-error:");

        jLabelResults.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelResults.setText("Error measures:");

        jLabelFoundTransformationMatrix13.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        jLabelFoundTransformationMatrix13.setText(" ");

        // The three view radio buttons share buttonGroupRegistrationWindow, and none starts
        // selected. showResult selects the registered-template view when a result arrives.
        buttonGroupRegistrationWindow.add(jRadioButtonMagentaGreenImage);
        jRadioButtonMagentaGreenImage.setText("Red/Green image");
        jRadioButtonMagentaGreenImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonMagentaGreenImageActionPerformed(evt);
            }
        });

        jLabelFoundTransformationMatrix32.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        jLabelFoundTransformationMatrix32.setText(" ");

        jLabelDeltaErrorValue.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelDeltaErrorValue.setText("N/A");

        jLabelFoundTransformationMatrix22.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        jLabelFoundTransformationMatrix22.setText("N/A");

        jLabelFoundTransformationMatrix33.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        jLabelFoundTransformationMatrix33.setText(" ");

        jLabelFoundTransformationMatrix11.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        jLabelFoundTransformationMatrix11.setText(" ");

        buttonGroupRegistrationWindow.add(jRadioButtonXORImage);
        jRadioButtonXORImage.setText("XOR image");
        jRadioButtonXORImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonXORImageActionPerformed(evt);
            }
        });

        jLabelFoundTransformationMatrix12.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        jLabelFoundTransformationMatrix12.setText(" ");

        buttonGroupRegistrationWindow.add(jRadioButtonRegisteredTemplateInCCS);
        // The first view radio button. refreshRegistrationFrame tests it before the XOR one, and
        // it is the default view that showResult selects.
        jRadioButtonRegisteredTemplateInCCS.setText("Registered template in common coord. system");
        jRadioButtonRegisteredTemplateInCCS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonRegisteredTemplateInCCSActionPerformed(evt);
            }
        });

        jLabelEpsilonErrorValue.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelEpsilonErrorValue.setText("N/A");

        jLabelFoundTransformationMatrix31.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        jLabelFoundTransformationMatrix31.setText(" ");

        // This grid button draws the transformation the registration found. It stays disabled
        // until control holds a result image.
        jButtonFoundGridImage.setText("Make Grid Image");
        jButtonFoundGridImage.setMaximumSize(new java.awt.Dimension(150, 23));
        jButtonFoundGridImage.setMinimumSize(new java.awt.Dimension(150, 23));
        jButtonFoundGridImage.setPreferredSize(new java.awt.Dimension(150, 23));
        jButtonFoundGridImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFoundGridImageActionPerformed(evt);
            }
        });

        jLabelIterations.setFont(new java.awt.Font("DejaVu Sans", 1, 11));
        jLabelIterations.setText("Iterations:");

        jLabelIterationsNumber.setFont(new java.awt.Font("DejaVu Sans", 1, 11));
        jLabelIterationsNumber.setText("N/A");
        jLabelIterationsNumber.setPreferredSize(new java.awt.Dimension(20, 17));

        jLabelFuncCalls.setFont(new java.awt.Font("DejaVu Sans", 1, 11));
        jLabelFuncCalls.setText("Number of function calls:");

        jLabelFuncNumber.setFont(new java.awt.Font("DejaVu Sans", 1, 11));
        jLabelFuncNumber.setText("N/A");

        // The animation button. Like the found-grid button, setRegistrationPanelElementsEnabled
        // keeps it off until a result image exists.
        jButtonGenerateAnimation.setText("Generate animation");
        jButtonGenerateAnimation.setMaximumSize(new java.awt.Dimension(138, 23));
        jButtonGenerateAnimation.setMinimumSize(new java.awt.Dimension(138, 23));
        jButtonGenerateAnimation.setPreferredSize(new java.awt.Dimension(138, 23));
        jButtonGenerateAnimation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonGenerateAnimationActionPerformed(evt);
            }
        });

        // The results panel layout: CPU time, iterations and function calls at the top with the
        // animation button beside them, the error measures and view radio buttons below, then the
        // found 3x3 labels and their grid button.
        org.jdesktop.layout.GroupLayout jPanelResultsLayout = new org.jdesktop.layout.GroupLayout(jPanelResults);
        jPanelResults.setLayout(jPanelResultsLayout);
        jPanelResultsLayout.setHorizontalGroup(
            jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelResultsLayout.createSequentialGroup()
                .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanelResultsLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabelRegistrationWindow)
                            .add(jLabelResults)
                            .add(jLabelFoundTransformationMatrix)
                            .add(jPanelResultsLayout.createSequentialGroup()
                                .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jPanelResultsLayout.createSequentialGroup()
                                        .add(jLabelIterations)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabelIterationsNumber, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 102, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(jPanelResultsLayout.createSequentialGroup()
                                        .add(jLabelFuncCalls)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabelFuncNumber, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 102, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jButtonGenerateAnimation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 180, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(jPanelResultsLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanelResultsLayout.createSequentialGroup()
                                .add(12, 12, 12)
                                .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jRadioButtonXORImage)
                                    .add(jRadioButtonMagentaGreenImage)
                                    .add(jRadioButtonRegisteredTemplateInCCS)))
                            .add(jPanelResultsLayout.createSequentialGroup()
                                .add(jLabelCPUTime)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(jLabelCPUTimeValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 102, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(jPanelResultsLayout.createSequentialGroup()
                        .add(29, 29, 29)
                        .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanelResultsLayout.createSequentialGroup()
                                .add(jLabelEpsilonError)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(jLabelEpsilonErrorValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 102, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jPanelResultsLayout.createSequentialGroup()
                                .add(jLabelDeltaError)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(jLabelDeltaErrorValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 102, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(jPanelResultsLayout.createSequentialGroup()
                        .add(113, 113, 113)
                        .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(jButtonFoundGridImage, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 160, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jPanelResultsLayout.createSequentialGroup()
                                .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jPanelResultsLayout.createSequentialGroup()
                                        .add(jLabelFoundTransformationMatrix11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabelFoundTransformationMatrix12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(jPanelResultsLayout.createSequentialGroup()
                                        .add(jLabelFoundTransformationMatrix31, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabelFoundTransformationMatrix32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(jPanelResultsLayout.createSequentialGroup()
                                        .add(jLabelFoundTransformationMatrix21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabelFoundTransformationMatrix22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabelFoundTransformationMatrix23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jLabelFoundTransformationMatrix13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jLabelFoundTransformationMatrix33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))))
                .addContainerGap(117, Short.MAX_VALUE))
        );
        jPanelResultsLayout.setVerticalGroup(
            jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelResultsLayout.createSequentialGroup()
                .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanelResultsLayout.createSequentialGroup()
                        .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabelCPUTime)
                            .add(jLabelCPUTimeValue))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabelIterations)
                            .add(jLabelIterationsNumber, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(3, 3, 3)
                        .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabelFuncCalls)
                            .add(jLabelFuncNumber))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabelResults)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabelDeltaError)
                            .add(jLabelDeltaErrorValue))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabelEpsilonError)
                            .add(jLabelEpsilonErrorValue))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jLabelRegistrationWindow)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jRadioButtonRegisteredTemplateInCCS)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jRadioButtonXORImage)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jRadioButtonMagentaGreenImage)
                        .add(18, 18, 18)
                        .add(jLabelFoundTransformationMatrix))
                    .add(jPanelResultsLayout.createSequentialGroup()
                        .add(27, 27, 27)
                        .add(jButtonGenerateAnimation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(41, 41, 41)
                .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabelFoundTransformationMatrix11)
                    .add(jLabelFoundTransformationMatrix12)
                    .add(jLabelFoundTransformationMatrix13))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanelResultsLayout.createSequentialGroup()
                        .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabelFoundTransformationMatrix21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabelFoundTransformationMatrix22))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelResultsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabelFoundTransformationMatrix31)
                            .add(jLabelFoundTransformationMatrix32)))
                    .add(jPanelResultsLayout.createSequentialGroup()
                        .add(jLabelFoundTransformationMatrix23)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabelFoundTransformationMatrix33)))
                .add(79, 79, 79)
                .add(jButtonFoundGridImage, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(33, 33, 33))
        );

        // The tolerance field has no listener. Its text is read only in doRegistration and
        // rewritten from control whenever the registration panel is enabled.
        tolTextField.setPreferredSize(new java.awt.Dimension(100, 27));

        funcTextField.setMinimumSize(new java.awt.Dimension(100, 27));
        funcTextField.setPreferredSize(new java.awt.Dimension(100, 27));

        // Labels for the tolerance, function-count and Setup rows of the registration settings.
        jLabelTolerance.setText("Tolerance:");

        jLabelFuncCount.setText("Func number:");

        jLabelOmegaFunctions.setText("Choosing a set of ω functions:");

        // The Setup button opens OmegaFunctionsDialog with this frame and the controller.
        jButtonOmegaFunctionsSetup.setText("Setup");
        jButtonOmegaFunctionsSetup.setMaximumSize(new java.awt.Dimension(87, 23));
        jButtonOmegaFunctionsSetup.setMinimumSize(new java.awt.Dimension(87, 23));
        jButtonOmegaFunctionsSetup.setPreferredSize(new java.awt.Dimension(87, 23));
        jButtonOmegaFunctionsSetup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOmegaFunctionsSetupActionPerformed(evt);
            }
        });

        // The red Please wait! label is hidden by the constructor. doRegistration shows it and
        // showResult hides it again.
        jLabelWaiting.setForeground(new java.awt.Color(245, 14, 14));
        jLabelWaiting.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelWaiting.setText("Please wait!");

        org.jdesktop.layout.GroupLayout jPanelRegistrationLayout = new org.jdesktop.layout.GroupLayout(jPanelRegistration);
        jPanelRegistration.setLayout(jPanelRegistrationLayout);
        jPanelRegistrationLayout.setHorizontalGroup(
            jPanelRegistrationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelRegistrationLayout.createSequentialGroup()
                .add(jPanelRegistrationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanelRegistrationLayout.createSequentialGroup()
                        .add(33, 33, 33)
                        .add(jButtonRegistrate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelRegistrationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabelOmegaFunctions)
                            .add(jLabelFuncCount)
                            .add(jLabelTolerance))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelRegistrationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanelRegistrationLayout.createSequentialGroup()
                                .add(tolTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(28, 28, 28)
                                .add(jLabelWaiting))
                            .add(jPanelRegistrationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                .add(jButtonOmegaFunctionsSetup, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(funcTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(jPanelResults, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelRegistrationLayout.setVerticalGroup(
            jPanelRegistrationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelRegistrationLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelRegistrationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanelRegistrationLayout.createSequentialGroup()
                        .add(jPanelRegistrationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(tolTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabelTolerance)
                            .add(jButtonRegistrate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelRegistrationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabelFuncCount)
                            .add(funcTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(jPanelRegistrationLayout.createSequentialGroup()
                        .add(15, 15, 15)
                        .add(jLabelWaiting)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelRegistrationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabelOmegaFunctions)
                    .add(jButtonOmegaFunctionsSetup, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelResults, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 527, Short.MAX_VALUE))
        );

        // The red error label sits under the panels and shows the parse error text from
        // revalidateForm while the synthetic fields do not parse.
        jLabelError.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelError.setForeground(new java.awt.Color(255, 0, 0));
        jLabelError.setText(" ");

        // The File menu holds new experiment, save and exit. revalidateForm disables the menu bar
        // together with template Browse while the form is locked.
        jMenuFile.setText("File");

        jMenuItemStartNewRegistration.setText("Start a new experiment...");
        jMenuItemStartNewRegistration.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemStartNewRegistrationActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemStartNewRegistration);

        jMenuFile.add(jSeparatorFileMenu1);

        jMenuItemSaveResults.setText("Save results...");
        jMenuItemSaveResults.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSaveResultsActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemSaveResults);

        jMenuFile.add(jSeparatorFileMenu2);

        jMenuItemExit.setText("Exit");
        jMenuItemExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExitActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExit);

        jMenuBar1.add(jMenuFile);

        jMenuSaveOptions.setText("Save options");

        // All seven save options start checked. Their states are read only when Save results runs,
        // so toggling them has no immediate effect.
        jCheckBoxMenuItemSaveInfoFile.setSelected(true);
        jCheckBoxMenuItemSaveInfoFile.setText("Save info file");
        jMenuSaveOptions.add(jCheckBoxMenuItemSaveInfoFile);

        jCheckBoxMenuItemSaveMATLABFile.setSelected(true);
        jCheckBoxMenuItemSaveMATLABFile.setText("Save MATLAB file");
        jMenuSaveOptions.add(jCheckBoxMenuItemSaveMATLABFile);

        jCheckBoxMenuItemSaveRegisteredTemplate.setSelected(true);
        jCheckBoxMenuItemSaveRegisteredTemplate.setText("Save registered template");
        jMenuSaveOptions.add(jCheckBoxMenuItemSaveRegisteredTemplate);

        jCheckBoxMenuItemSaveXORImage.setSelected(true);
        jCheckBoxMenuItemSaveXORImage.setText("Save XOR image");
        jMenuSaveOptions.add(jCheckBoxMenuItemSaveXORImage);

        jCheckBoxMenuItemSaveMagentaGreenImage.setSelected(true);
        jCheckBoxMenuItemSaveMagentaGreenImage.setText("Save Magenta/Green image");
        jMenuSaveOptions.add(jCheckBoxMenuItemSaveMagentaGreenImage);

        jCheckBoxMenuItemSaveAnimation.setSelected(true);
        jCheckBoxMenuItemSaveAnimation.setText("Save Animation");
        jMenuSaveOptions.add(jCheckBoxMenuItemSaveAnimation);

        // The action command is set to Grid Image while the menu text reads Plane Image; no
        // listener in this class reads the command.
        jCheckBoxMenuItemSavePlane.setSelected(true);
        jCheckBoxMenuItemSavePlane.setText("Plane Image");
        jCheckBoxMenuItemSavePlane.setActionCommand("Grid Image");
        jMenuSaveOptions.add(jCheckBoxMenuItemSavePlane);

        jMenuSaveOptions.add(jSeparatorSaveOptionsMenu);

        jMenuItemChangeFilenameSuffixes.setText("Change filename suffixes...");
        jMenuItemChangeFilenameSuffixes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemChangeFilenameSuffixesActionPerformed(evt);
            }
        });
        jMenuSaveOptions.add(jMenuItemChangeFilenameSuffixes);

        jMenuBar1.add(jMenuSaveOptions);

        jMenuImageSetup.setText("Image Setup");

        // The two foreground options are not in a ButtonGroup; each handler clears the other item
        // by hand. The white-foreground option starts selected.
        jCheckBoxMenuItemWhiteForeground.setSelected(true);
        jCheckBoxMenuItemWhiteForeground.setText("Binary image with white foreground pixels");
        jCheckBoxMenuItemWhiteForeground.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuItemWhiteForegroundActionPerformed(evt);
            }
        });
        jMenuImageSetup.add(jCheckBoxMenuItemWhiteForeground);

        jCheckBoxMenuItemBlackForeground.setText("Binary image with black foreground pixels");
        jCheckBoxMenuItemBlackForeground.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuItemBlackForegroundActionPerformed(evt);
            }
        });
        jMenuImageSetup.add(jCheckBoxMenuItemBlackForeground);

        jMenuBar1.add(jMenuImageSetup);

        jMenuHelp.setText("Help");

        jMenuItemUsage.setText("Usage");
        jMenuItemUsage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemUsageActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemUsage);

        jMenuHelp.add(jSeparatorHelpMenu1);

        jMenuItemAbout.setText("About");
        jMenuItemAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAboutActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemAbout);

        jMenuBar1.add(jMenuHelp);

        // The menu bar is installed on the frame before the content layout and pack(), so pack
        // accounts for its height.
        setJMenuBar(jMenuBar1);

        // Content layout: the template and observation panels stacked on the left, the
        // registration panel on the right, and the error label along the bottom.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanelTemplate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE)
                            .add(2, jPanelObservation, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelRegistration, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(jLabelError, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 539, Short.MAX_VALUE)
                        .add(570, 570, 570))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jPanelTemplate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jPanelObservation, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 572, Short.MAX_VALUE))
                    .add(jPanelRegistration, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabelError, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        // pack() sizes the frame to the preferred sizes of the finished layout, so it must come
        // after every panel and the menu bar are configured.
        pack();
    }

    /**
     * Asks first, because every image and result is discarded. On Yes, startNewRegistration resets
     * the frames and the controller and already revalidates; the revalidation below repeats it.
     */
    private void jMenuItemStartNewRegistrationActionPerformed(java.awt.event.ActionEvent evt) {
        int answer = JOptionPane.showConfirmDialog(this, "All the generated images and the registration results will be lost.\nAre you sure you want to start a new experiment?", "Confirm starting a new experiment", JOptionPane.YES_NO_OPTION);
        if( answer == JOptionPane.OK_OPTION )
        {
            startNewRegistration();
            
            // form elemeinek validálása
            revalidateForm();
        }
    }

    /**
     * The Exit menu item and the window close button share askToExit, so both routes ask the same
     * question.
     */
    private void jMenuItemExitActionPerformed(java.awt.event.ActionEvent evt) {
        askToExit();
    }

    /**
     * The usage text lists the four steps of the workflow that revalidateForm enforces: template,
     * observation, Registrate, save.
     */
    private void jMenuItemUsageActionPerformed(java.awt.event.ActionEvent evt) {
        String text = "GUI USAGE\n\nStep 1. Open template image.\nStep 2. Open observation from file or generate one synthetically from the template image.\nStep 3. Press Registrate.\nStep 4. Save registration results.\n\nCopyright 2010 - Jordan Smith\njordan.smith@mail.example";
        JOptionPane.showMessageDialog(this, text, "Help", JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Shows a fixed About text in a plain message dialog; nothing in the form changes.
     */
    private void jMenuItemAboutActionPerformed(java.awt.event.ActionEvent evt) {
        String text = "NONLINEAR SHAPE REGISTRATION WITHOUT CORRESPONDENCES\n\n"
                + "This is the sample implementation of the nonlinear registration of 2D\n"
                + "shapes described in\n"
                + "     Alex Miller, Sam Taylor, and Robin Brown. Nonlinear Shape\n"
                + "     Registration without Correspondences. IEEE Transactions on Pattern\n"
                + "     Analysis and Machine Intelligence, in press, 2011.\n\n"
                + "Please acknowledge the use of our program by referring to our publication!\n\n"
                + "AVAILABLE: http://www.software.example/registration/\n\n"
                + "Copyright 2010 - Jordan Smith\n"
                + "jordan.smith@mail.example";
        JOptionPane.showMessageDialog(this, text, "About", JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Selecting all text on focus lets a new value be typed over the old one. The revalidation
     * reacts to no change in the text but refreshes the enable states.
     */
    private void jTextFieldTranslationXFocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldTranslationX.setSelectionStart(0);
        jTextFieldTranslationX.setSelectionEnd(jTextFieldTranslationX.getText().length());
        revalidateForm();
    }

    /**
     * Runs for every released key, even a cursor move or Shift, so any key press in this field
     * marks the synthetic transformation as modified. The revalidation then recomputes the matrix
     * from the new text.
     */
    private void jTextFieldTranslationXKeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    /**
     * The translation y field follows the same focus pattern as translation x: select all, then
     * revalidate.
     */
    private void jTextFieldTranslationYFocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldTranslationY.setSelectionStart(0);
        jTextFieldTranslationY.setSelectionEnd(jTextFieldTranslationY.getText().length());
        revalidateForm();
    }

    private void jTextFieldTranslationYKeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    /**
     * The scaling, rotation and shearing fields repeat the translation handlers one for one, so
     * all seven properties behave alike.
     */
    private void jTextFieldScalingXFocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldScalingX.setSelectionStart(0);
        jTextFieldScalingX.setSelectionEnd(jTextFieldScalingX.getText().length());
        revalidateForm();
    }

    private void jTextFieldScalingXKeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    private void jTextFieldScalingYFocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldScalingY.setSelectionStart(0);
        jTextFieldScalingY.setSelectionEnd(jTextFieldScalingY.getText().length());
        revalidateForm();
    }

    private void jTextFieldScalingYKeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    /**
     * Rotation uses the same select-all and revalidate handling as the other properties.
     */
    private void jTextFieldRotationFocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldRotation.setSelectionStart(0);
        jTextFieldRotation.setSelectionEnd(jTextFieldRotation.getText().length());
        revalidateForm();
    }

    private void jTextFieldRotationKeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    /**
     * The shearing handlers mirror the others; their values enter the product through
     * Matrix3x3.shearingMatrix.
     */
    private void jTextFieldShearingXFocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldShearingX.setSelectionStart(0);
        jTextFieldShearingX.setSelectionEnd(jTextFieldShearingX.getText().length());
        revalidateForm();
    }

    private void jTextFieldShearingXKeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    private void jTextFieldShearingYFocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldShearingY.setSelectionStart(0);
        jTextFieldShearingY.setSelectionEnd(jTextFieldShearingY.getText().length());
        revalidateForm();
    }

    private void jTextFieldShearingYKeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    /**
     * A disabled text field receives neither focus nor key events, so the matrix field handlers
     * act only in mode 1, where these fields are enabled.
     */
    private void jTextFieldSynthMatrixElement11FocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldSynthMatrixElement11.setSelectionStart(0);
        jTextFieldSynthMatrixElement11.setSelectionEnd(jTextFieldSynthMatrixElement11.getText().length());
        revalidateForm();
    }

    /**
     * In mode 1, a key release here changes the parsed matrix directly, and the modified flag
     * makes Registrate offer to regenerate the observation.
     */
    private void jTextFieldSynthMatrixElement11KeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement21FocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldSynthMatrixElement21.setSelectionStart(0);
        jTextFieldSynthMatrixElement21.setSelectionEnd(jTextFieldSynthMatrixElement21.getText().length());
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement21KeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement31FocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldSynthMatrixElement31.setSelectionStart(0);
        jTextFieldSynthMatrixElement31.setSelectionEnd(jTextFieldSynthMatrixElement31.getText().length());
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement31KeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement12FocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldSynthMatrixElement12.setSelectionStart(0);
        jTextFieldSynthMatrixElement12.setSelectionEnd(jTextFieldSynthMatrixElement12.getText().length());
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement12KeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement22FocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldSynthMatrixElement22.setSelectionStart(0);
        jTextFieldSynthMatrixElement22.setSelectionEnd(jTextFieldSynthMatrixElement22.getText().length());
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement22KeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement32FocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldSynthMatrixElement32.setSelectionStart(0);
        jTextFieldSynthMatrixElement32.setSelectionEnd(jTextFieldSynthMatrixElement32.getText().length());
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement32KeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement13FocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldSynthMatrixElement13.setSelectionStart(0);
        jTextFieldSynthMatrixElement13.setSelectionEnd(jTextFieldSynthMatrixElement13.getText().length());
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement13KeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement23FocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldSynthMatrixElement23.setSelectionStart(0);
        jTextFieldSynthMatrixElement23.setSelectionEnd(jTextFieldSynthMatrixElement23.getText().length());
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement23KeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement33FocusGained(java.awt.event.FocusEvent evt)  {
        jTextFieldSynthMatrixElement33.setSelectionStart(0);
        jTextFieldSynthMatrixElement33.setSelectionEnd(jTextFieldSynthMatrixElement33.getText().length());
        revalidateForm();
    }

    private void jTextFieldSynthMatrixElement33KeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }

    /**
     * Lets the user pick a directory, starting in the working directory. The prefix dialog appears
     * only when a file is selected.
     */
    private void jMenuItemSaveResultsActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser fc = new JFileChooser(".");
        fc.setMultiSelectionEnabled(false);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setDialogTitle("Choose directory to save results");
        int choice = fc.showSaveDialog(this);
        
        File selected = choice == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
        if( selected != null )
        {
            // a kiválasztott könyvtár útvonala
            String path = selected.getPath();
            
            // GridLayout(2, 0) stacks the label above the text field: two rows, with as many
            // columns as needed.
            JPanel fileNamePrefixPanel = new JPanel();
            fileNamePrefixPanel.setLayout( new GridLayout( 2, 0 ) );
            JLabel tmp = new JLabel("Please specify filename prefix:");
            JTextField field = new JTextField();
            fileNamePrefixPanel.add(tmp);
            fileNamePrefixPanel.add(field);
            field.setFocusable(true);
            // For OK_CANCEL_OPTION, showOptionDialog returns 0 for OK, 2 for Cancel and -1 when
            // the dialog is closed; only 0 goes on.
            int answer = JOptionPane.showOptionDialog(this, fileNamePrefixPanel, "Filename prefix", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
            
            // The prefix must not be empty. The flag and suffix pairs go to saveResults in this
            // order: info, registered template, magenta/green, XOR, MATLAB, animation, plane.
            // Reordering them here would pair a flag with the wrong output.
            if( answer == JOptionPane.OK_OPTION && !field.getText().isEmpty() )
            {
                control.saveResults(path, field.getText(),
                        jCheckBoxMenuItemSaveInfoFile.getState(), filenameSuffixOfInfoFile,
                        jCheckBoxMenuItemSaveRegisteredTemplate.getState(), filenameSuffixOfRegisteredTemplate,
                        jCheckBoxMenuItemSaveMagentaGreenImage.getState(), filenameSuffixOfMagentaGreenImage,
                        jCheckBoxMenuItemSaveXORImage.getState(), filenameSuffixOfXORImage,
                        jCheckBoxMenuItemSaveMATLABFile.getState(), filenameSuffixOfMATLABFile,
                        jCheckBoxMenuItemSaveAnimation.getState(), filenameSuffixOfAnimation,
                        jCheckBoxMenuItemSavePlane.getState(), filenameSuffixOfPlane
                        );
            }
            else if( answer == JOptionPane.OK_OPTION && field.getText().isEmpty() )
                JOptionPane.showOptionDialog(this, "Please give me a file suffix!", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
        }
    }

    /**
     * Asks for confirmation only when a template is already loaded. Refusing returns before any
     * file dialog opens.
     */
    private void jButtonTemplateBrowseActionPerformed(java.awt.event.ActionEvent evt) {
        if( control.getTemplateImage() != null ) {	//If we have a template, ask confirmation
            boolean answer = confirmQuestion(this, "Confirm loading template", "Loading a template image will cause all registration results to be lost.\nAre you sure you want to open a template image?");
            if( !answer )
                return;
        }
        
        JFileChooser fc = new JFileChooser(".");
        fc.setMultiSelectionEnabled(false);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setDialogTitle("Choose template image");
        // PNGFilter limits the files listed in this chooser; the observation chooser sets no
        // filter.
        fc.setFileFilter( new PNGFilter() );
        int choice = fc.showOpenDialog(this);
        
        // control reads the file. Success is judged only by whether control then holds a non-null
        // template image.
        File selected = choice == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
        if( selected != null ) {
            // template kép beolvasása
            control.readTemplateImage(selected);
            
            if( control.getTemplateImage() != null ) {
                // template megjelenítése
                templateFrame.setImage(control.getTemplateImage());
            }
            else
                JOptionPane.showMessageDialog(this, "And I/O error occured while opening " + selected.getName() + ".", "I/O error", JOptionPane.ERROR_MESSAGE);
        }
        
        // Runs even when the dialog was cancelled, so the enable states are refreshed either way.
        // A newly loaded template enables the observation controls.
        revalidateForm();
    }
    
    private void jRadioButtonSetTransformationPropertiesActionPerformed(java.awt.event.ActionEvent evt) {
        // Back in mode 0, the revalidation composes the matrix from the properties and echoes it
        // into the matrix fields, overwriting any matrix typed in mode 1.
        syntheticTransformationCreationMode = 0;
        revalidateForm();
    }
    
    private void jRadioButtonSetTransformationMatrixElementsActionPerformed(java.awt.event.ActionEvent evt) {
        // In mode 1, the matrix fields start from whatever mode 0 last echoed, so the user edits
        // the composed matrix rather than a fresh identity.
        syntheticTransformationCreationMode = 1;
        revalidateForm();
    }
    
    /**
     * Returns early when synthetic mode is already active, so a repeated click does not clear a
     * generated observation.
     */
    private void jRadioButtonCreateSyntheticObservationActionPerformed(java.awt.event.ActionEvent evt) {
        // ha már szintetikus, akkor nem kell csinálni semmit
        if( syntheticObservation ) {
            return;
        }
        
        boolean answer = false;
        // ha üres az observation, nem kell megkérdezni
        if( control.getObservationImage() == null ) {
            // An empty observation loses nothing, so no question is asked.
            answer = true;
        }
        else    {   // ha nem üres az observation, muszáj megkérdezni
            answer = confirmQuestion(this, "Confirm clearing observation", "Are you sure you want to clear the observation and synthetically generate one from the template?");
        }
        
        // The flag is set before clearObservation, so the revalidation inside it already treats
        // the form as synthetic. Refusing re-selects the file radio button so the buttons match
        // syntheticObservation again.
        if( answer ) {
            syntheticObservation = true;
            clearObservation();   // observation eltakarítása
            
            // regisztrációs eredmények eltakarítása
            clearRegistrationResults();
        }
        else    {
            // ha nem akarjuk
            jRadioButtonLoadObservationFromFile.setSelected(true);
        }
        
        revalidateForm();
    }
    /**
     * The mirror of the synthetic-source handler. On acceptance it opens the observation file
     * chooser at once, passing a null event, which that handler does not read.
     */
    private void jRadioButtonLoadObservationFromFileActionPerformed(java.awt.event.ActionEvent evt) {
        // ha nem szintetikus, akkor nem kell csinálni semmit
        if( !syntheticObservation ) {
            return;
        }
        
        boolean answer = false;
        // ha üres az observation, nem kell megkérdezni
        if( control.getObservationImage() == null ) {
            answer = true;
        }
        else    {       // ha nem üres az observation, muszáj megkérdezni
            answer = confirmQuestion(this, "Confirm clearing observation", "Are you sure you want to clear the observation and load one from a file?");
        }
        if( answer ) {
            // The flag changes before the clear and the browse, so the Browse button's
            // revalidation already runs in file mode. Cancelling the chooser leaves file mode with
            // no observation.
            syntheticObservation = false;
            clearObservation();   // observation eltakarítása
            
            // regisztrációs eredmények eltakarítása
            clearRegistrationResults();
            
            // tallózz be!
            jButtonObservationBrowseActionPerformed(null);
        }
        else        // ha nem akarjuk
            jRadioButtonCreateSyntheticObservation.setSelected(true);
        
        // This revalidation runs on both paths, after either the mode change or the radio button
        // reset.
        revalidateForm();
    }
    
    /**
     * The existing observation is cleared only after a file is chosen, so cancelling the chooser
     * keeps it.
     */
    private void jButtonObservationBrowseActionPerformed(java.awt.event.ActionEvent evt) {
        // a fájl browser megjelenítése
        JFileChooser fc = new JFileChooser(".");
        fc.setMultiSelectionEnabled(false);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setDialogTitle("Choose observation image");
        int choice = fc.showOpenDialog(this);
        
        // képfájl betöltése
        File selected = choice == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
        // clearObservation comes before reading so that results from the old observation do not
        // survive next to the new image.
        if( selected != null ) {
            // observation és regisztráció eltakarítása
            clearObservation();
            // observation kép beolvasása
            control.readObservationImage(selected);
            
            // Success is judged by a non-null observation in control. A read failure leaves the
            // frame empty and reports the file name.
            if( control.getObservationImage() != null )
                observationFrame.setImage(control.getObservationImage());
            else
                JOptionPane.showMessageDialog(this, "And I/O error occured while opening " + selected.getName() + ".", "I/O error", JOptionPane.ERROR_MESSAGE);
            
            // This revalidation runs only when a file was chosen; cancelling leaves the form as it
            // was.
            revalidateForm();
        }
    }
    
    /**
     * Clears the observation and results, locks the form while the synthetic image is generated,
     * then unlocks. createSyntheticObservation revalidates on its own, so the matrix used is the
     * one in the fields at the moment of the click.
     */
    private void jButtonCreateUpdateActionPerformed(java.awt.event.ActionEvent evt) {
        // eltakarítjuk a regisztrációt és az observationt
        clearObservation();
        clearRegistrationResults();
        // The lock disables template Browse, the menu bar and every panel while the observation is
        // generated.
        setenabledAll(true);
        
        // új szintetikus observation
        createSyntheticObservation();
        
        // Unlocking revalidates, and with a new observation in control this enables the
        // registration panel.
        setenabledAll(false);
        revalidateForm();
    }
    
    /**
     * Each view radio button redraws the result frame and revalidates, which also refreshes the
     * result labels.
     */
    private void jRadioButtonRegisteredTemplateInCCSActionPerformed(java.awt.event.ActionEvent evt) {
        refreshRegistrationFrame();
        revalidateForm();
    }
    
    private void jRadioButtonXORImageActionPerformed(java.awt.event.ActionEvent evt) {
        refreshRegistrationFrame();
        revalidateForm();
    }
    
    private void jRadioButtonMagentaGreenImageActionPerformed(java.awt.event.ActionEvent evt) {
        refreshRegistrationFrame();
        revalidateForm();
    }
    
    
    /**
     * Each text field is preloaded with the current suffix. OK (0) copies all seven back at once;
     * Cancel or closing keeps the old ones. Texts are taken as typed, with no checks.
     */
    private void jMenuItemChangeFilenameSuffixesActionPerformed(java.awt.event.ActionEvent evt) {
        JTextField informationFileName = new JTextField(filenameSuffixOfInfoFile);
        JLabel informationLabel = new JLabel("Informations file:");
        JTextField matlabFileName = new JTextField(filenameSuffixOfMATLABFile);
        JLabel matlabLabel = new JLabel("MATLAB file:");
        JTextField xorFileName = new JTextField(filenameSuffixOfXORImage);
        JLabel xorLabel = new JLabel("XOR image:");
        JTextField diffFileName = new JTextField(filenameSuffixOfMagentaGreenImage);
        JLabel diffLabel = new JLabel("Red/Green image:");
        JTextField resultFileName = new JTextField(filenameSuffixOfRegisteredTemplate);
        JLabel resultLabel = new JLabel("Registered template:");
        
        JLabel animationLabel = new JLabel("Animation: ");
        JTextField animationFileName = new JTextField(filenameSuffixOfAnimation);
        JLabel PlaneLabel = new JLabel("Plane: ");
        JTextField planeFileName = new JTextField(filenameSuffixOfPlane);
        
        // GridLayout(7, 2) gives seven rows of a label and its field, matching the seven suffix
        // fields.
        JPanel suffixPanel = new JPanel(new GridLayout(7,2));
        suffixPanel.add(informationLabel);
        suffixPanel.add(informationFileName);
        suffixPanel.add(matlabLabel);
        suffixPanel.add(matlabFileName);
        suffixPanel.add(resultLabel);
        suffixPanel.add(resultFileName);
        suffixPanel.add(diffLabel);
        suffixPanel.add(diffFileName);
        suffixPanel.add(xorLabel);
        suffixPanel.add(xorFileName);
        suffixPanel.add(animationLabel);
        suffixPanel.add(animationFileName);
        suffixPanel.add(PlaneLabel);
        suffixPanel.add(planeFileName);
        
        int answer = JOptionPane.showOptionDialog(this, suffixPanel, "Change filename suffixes", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
        
        // All seven fields are assigned together, so the dialog never leaves some suffixes updated
        // and others not.
        if( answer == JOptionPane.OK_OPTION )
        {
            filenameSuffixOfInfoFile = informationFileName.getText();
            filenameSuffixOfMATLABFile = matlabFileName.getText();
            filenameSuffixOfRegisteredTemplate = resultFileName.getText();
            filenameSuffixOfXORImage = xorFileName.getText();
            filenameSuffixOfMagentaGreenImage = diffFileName.getText();
            filenameSuffixOfAnimation = animationFileName.getText();
            filenameSuffixOfPlane = planeFileName.getText();
        }
    }
    
    /**
     * The window close button reaches this handler only because the default close operation is
     * DO_NOTHING_ON_CLOSE.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        askToExit();
    }
    
    /**
     * On Yes, this sets the matrix to identity, shows it in the matrix fields and resets the
     * property fields to neutral values. The final revalidateForm then rebuilds
     * syntheticTransformation from whichever fields the current mode reads, so the direct
     * assignment lasts only until that call.
     */
    private void jButtonIdentityMatrixActionPerformed(java.awt.event.ActionEvent evt) {
        int answer = JOptionPane.showConfirmDialog(this, "Are you sure you want to set synthetic\ntransformation to identical?", "Confirm set identical transformation", JOptionPane.YES_NO_OPTION);
        
        if( answer == JOptionPane.OK_OPTION )
        {
            syntheticTransformation = Matrix3x3.identityMatrix();
            setDisplayedTransformationMatrixElements(syntheticTransformation);
            initTransformationProperties();
        }
        
        // Runs on Yes and on No alike. After Yes, mode 1 parses back the 1.0000 and 0.0000 texts
        // just written, and mode 0 composes from the reset properties.
        revalidateForm();
    }
    
    /**
     * The normal fields belong to property mode and set the bottom row of the composed matrix.
     * Focus and key handling is the same as for the other properties.
     */
    private void jTextFieldNormalxFocusGained(java.awt.event.FocusEvent evt) {
        jTextFieldNormalx.setSelectionStart(0);
        jTextFieldNormalx.setSelectionEnd(jTextFieldNormalx.getText().length());
        revalidateForm();
    }
    
    private void jTextFieldNormalxKeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }
    
    private void jTextFieldNormalyFocusGained(java.awt.event.FocusEvent evt) {
        jTextFieldNormaly.setSelectionStart(0);
        jTextFieldNormaly.setSelectionEnd(jTextFieldNormaly.getText().length());
        revalidateForm();
        
    }
    
    /**
     * Editing a normal value marks the synthetic transformation as modified, like any other
     * property.
     */
    private void jTextFieldNormalyKeyReleased(java.awt.event.KeyEvent evt) {
        syntheticTransformationModifiedSinceCreation = true;
        revalidateForm();
    }
    
    /**
     * Opens OmegaFunctionsDialog with this frame, true and the controller; the dialog object is
     * not kept in a field.
     */
    private void jButtonOmegaFunctionsSetupActionPerformed(java.awt.event.ActionEvent evt) {
        new OmegaFunctionsDialog(this, true, control);
    }
    
    /**
     * The lock is set and released around control.getImageDataSource(), and it is released before
     * the dialog is built.
     */
    private void jButtonGenerateAnimationActionPerformed(java.awt.event.ActionEvent evt) {
        setenabledAll(true);
        // anim
        control.getImageDataSource();
        
        setenabledAll(false);
        
        // MovieDialog receives the data source that control returns at this moment.
        new MovieDialog(this, false, control.getImageDataSource());
        
        
    }
    
    /**
     * Builds the grid image from getTransformationFromFormProperties, that is, from the property
     * fields, and shows it in the reused synthetic grid frame.
     */
    private void jButtonSyntheticGridImageActionPerformed(java.awt.event.ActionEvent evt) {
        syntheticLevelImageFrame.setImage(control.makeGridImage(getTransformationFromFormProperties()));
        syntheticLevelImageFrame.setVisible(true);
    }
    
    /**
     * Builds the grid image of the transformation the registration found and shows it in the
     * reused found-grid frame.
     */
    private void jButtonFoundGridImageActionPerformed(java.awt.event.ActionEvent evt) {
        foundLevelImageFrame.setImage(control.makeGridImageFoundTransformation());
        foundLevelImageFrame.setVisible(true);
        
    }
    
    /**
     * Unchecks the other item, stores 1 as control's foreground pixel value, and then reloads
     * every image control holds into its frame so the frames show them under the new setting.
     */
    private void jCheckBoxMenuItemWhiteForegroundActionPerformed(java.awt.event.ActionEvent evt) {
        jCheckBoxMenuItemBlackForeground.setSelected(false);
        // fehér előtérpixelek
        control.setForegroundPixelValue((byte) 1);
        // Only the images that exist are reloaded. The result view goes through
        // refreshRegistrationFrame so that the selected view radio button is respected.
        if( control.getTemplateImage() != null )
            templateFrame.setImage(control.getTemplateImage());
        if( control.getObservationImage() != null )
            observationFrame.setImage(control.getObservationImage());
        if( control.getResultImage() != null )
            refreshRegistrationFrame();
    }
    
    /**
     * The black-foreground counterpart: it stores 0 instead of 1 and reloads the same images.
     */
    private void jCheckBoxMenuItemBlackForegroundActionPerformed(java.awt.event.ActionEvent evt) {
        jCheckBoxMenuItemWhiteForeground.setSelected(false);
        // fekete előtérpixelek
        control.setForegroundPixelValue((byte) 0);
        if( control.getTemplateImage() != null )
            templateFrame.setImage(control.getTemplateImage());
        if( control.getObservationImage() != null )
            observationFrame.setImage(control.getObservationImage());
        if( control.getResultImage() != null )
            refreshRegistrationFrame();
    }
    
    /**
     * In synthetic mode, when the fields changed since the observation was made, the user is asked
     * whether to regenerate first. The flag starts true, so the first run always asks. File mode,
     * or an unchanged synthetic observation, registers directly.
     */
    private void jButtonRegistrateActionPerformed(java.awt.event.ActionEvent evt) {
        // ha szintetikusan generált képünk van, és a létrehozása óta módosult a transzformáció, megkérdezzük, frissítsük-e
        if( syntheticObservation && syntheticTransformationModifiedSinceCreation ) {
            int answer = JOptionPane.showConfirmDialog(this, "The elements of the synthetic transformation matrix have been\nmodified since you generated the synthetic observation.\nWould you like to update the synthetic observation and do the registration?", "Confirm update", JOptionPane.YES_NO_OPTION);
            // Yes regenerates from the current fields and then registers. No returns without
            // registering at all.
            if( answer == JOptionPane.OK_OPTION ) {     //Forcing new synthetic observation creation
                createSyntheticObservation();
                
                doRegistration();
            }
        }
        else    // ha nem volt változás
            doRegistration();
        
    }
    
    // GUI elemek
    private ButtonGroup buttonGroupInterpolationOption;
    /**
     * These groups keep their radio buttons mutually exclusive. The chosen mode and source are
     * recorded in syntheticTransformationCreationMode and syntheticObservation by the handlers,
     * not read from the groups.
     */
    private ButtonGroup buttonGroupMatrixCreation;
    private ButtonGroup buttonGroupObservationSource;
    private ButtonGroup buttonGroupRegistrationWindow;
    /**
     * The function-count field is parsed with Integer.parseInt in doRegistration and refilled from
     * control.getIterations().
     */
    private JTextField funcTextField;
    private JButton jButtonOmegaFunctionsSetup;
    private JButton jButtonGenerateAnimation;
    /**
     * Enabled only in synthetic mode with a template loaded and the form unlocked.
     */
    private JButton jButtonSyntheticGridImage;
    /**
     * Enabled only when control holds a result image.
     */
    private JButton jButtonFoundGridImage;
    private JButton jButtonCreateUpdate;
    private JButton jButtonIdentityMatrix;
    private JButton jButtonObservationBrowse;
    private JButton jButtonRegistrate;
    private JButton jButtonTemplateBrowse;
    /**
     * These are the two foreground options. Their handlers keep at most one of them checked by
     * clearing the other.
     */
    private JCheckBoxMenuItem jCheckBoxMenuItemWhiteForeground;
    private JCheckBoxMenuItem jCheckBoxMenuItemBlackForeground;
    private JCheckBoxMenuItem jCheckBoxMenuItemSaveAnimation;
    private JCheckBoxMenuItem jCheckBoxMenuItemSaveInfoFile;
    private JCheckBoxMenuItem jCheckBoxMenuItemSaveMATLABFile;
    private JCheckBoxMenuItem jCheckBoxMenuItemSaveMagentaGreenImage;
    private JCheckBoxMenuItem jCheckBoxMenuItemSavePlane;
    private JCheckBoxMenuItem jCheckBoxMenuItemSaveRegisteredTemplate;
    private JCheckBoxMenuItem jCheckBoxMenuItemSaveXORImage;
    private JLabel jLabelTolerance;
    private JLabel jLabelFuncCount;
    private JLabel jLabelOmegaFunctions;
    private JLabel jLabelIterations;
    private JLabel jLabelNormal;
    private JLabel jLabelFuncCalls;
    private JLabel jLabelCPUTime;
    private JLabel jLabelCPUTimeValue;
    private JLabel jLabelDeltaError;
    private JLabel jLabelDeltaErrorValue;
    private JLabel jLabelEpsilonError;
    private JLabel jLabelEpsilonErrorValue;
    private JLabel jLabelError;
    private JLabel jLabelFoundTransformationMatrix;
    private JLabel jLabelFoundTransformationMatrix11;
    private JLabel jLabelFoundTransformationMatrix12;
    private JLabel jLabelFoundTransformationMatrix13;
    private JLabel jLabelFoundTransformationMatrix21;
    private JLabel jLabelFoundTransformationMatrix22;
    private JLabel jLabelFoundTransformationMatrix23;
    private JLabel jLabelFoundTransformationMatrix31;
    private JLabel jLabelFoundTransformationMatrix32;
    private JLabel jLabelFoundTransformationMatrix33;
    private JLabel jLabelFuncNumber;
    private JLabel jLabelIterationsNumber;
    private JLabel jLabelLoadFromFile;
    private JLabel jLabelRegistrationWindow;
    private JLabel jLabelResults;
    private JLabel jLabelRotation;
    private JLabel jLabelRotationDegree;
    private JLabel jLabelScaling;
    private JLabel jLabelScalingX;
    private JLabel jLabelScalingY;
    private JLabel jLabelShearing;
    private JLabel jLabelShearingX;
    private JLabel jLabelNormalX;
    private JLabel jLabelNormalY;
    private JLabel jLabelShearingY;
    private JLabel jLabelSource;
    private JLabel jLabelTransformationMatrix;
    private JLabel jLabelTranslation;
    private JLabel jLabelTranslationX;
    private JLabel jLabelTranslationY;
    /**
     * The wait label is toggled only by the constructor, doRegistration and showResult.
     */
    private JLabel jLabelWaiting;
    private JMenu jMenuImageSetup;
    private JMenuBar jMenuBar1;
    private JMenu jMenuFile;
    private JMenu jMenuHelp;
    private JMenuItem jMenuItemAbout;
    private JMenuItem jMenuItemChangeFilenameSuffixes;
    private JMenuItem jMenuItemExit;
    private JMenuItem jMenuItemSaveResults;
    private JMenuItem jMenuItemStartNewRegistration;
    private JMenuItem jMenuItemUsage;
    private JMenu jMenuSaveOptions;
    private JPanel jPanelResults;
    private JPanel jPanelObservation;
    private JPanel jPanelRegistration;
    private JPanel jPanelTemplate;
    private JRadioButton jRadioButtonCreateSyntheticObservation;
    private JRadioButton jRadioButtonLoadObservationFromFile;
    private JRadioButton jRadioButtonMagentaGreenImage;
    private JRadioButton jRadioButtonRegisteredTemplateInCCS;
    private JRadioButton jRadioButtonSetTransformationMatrixElements;
    private JRadioButton jRadioButtonSetTransformationProperties;
    private JRadioButton jRadioButtonXORImage;
    private JSeparator jSeparatorFileMenu1;
    private JSeparator jSeparatorFileMenu2;
    private JSeparator jSeparatorHelpMenu1;
    private JSeparator jSeparatorSaveOptionsMenu;
    private JTextField jTextFieldNormalx;
    private JTextField jTextFieldNormaly;
    private JTextField jTextFieldRotation;
    private JTextField jTextFieldScalingX;
    private JTextField jTextFieldScalingY;
    private JTextField jTextFieldShearingX;
    private JTextField jTextFieldShearingY;
    private JTextField jTextFieldSynthMatrixElement11;
    private JTextField jTextFieldSynthMatrixElement12;
    private JTextField jTextFieldSynthMatrixElement13;
    private JTextField jTextFieldSynthMatrixElement21;
    private JTextField jTextFieldSynthMatrixElement22;
    private JTextField jTextFieldSynthMatrixElement23;
    private JTextField jTextFieldSynthMatrixElement31;
    private JTextField jTextFieldSynthMatrixElement32;
    private JTextField jTextFieldSynthMatrixElement33;
    private JTextField jTextFieldTranslationX;
    private JTextField jTextFieldTranslationY;
    /**
     * The tolerance field is parsed with Double.parseDouble in doRegistration and refilled from
     * control.getTol().
     */
    private JTextField tolTextField;
}
