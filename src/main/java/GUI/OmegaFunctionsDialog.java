/*
 * Lets the user view, edit, add, delete and apply the omega functions held by the control. The
 * table shows the control's current functions, each tagged as new (a ParserOmegaFunction),
 * modified or default, and a ColorRenderer colors them. Model and renderer must be rebuilt or
 * updated together whenever rows change. Choosing a type in the combo box loads that type's
 * default functions, and Reset reloads the control's current set. Applying parses every row with
 * JEP before handing the strings and the selected type to the control. A change flag tracks
 * unapplied edits and makes closing ask for confirmation.
 */
package GUI;

import Control.Control_2;

import Process.OmegaFunction;
import Process.ParserOmegaFunction;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.nfunk.jep.JEP;

/**
 * The Dialog for the set of the omega functions.
 *
 */
public class OmegaFunctionsDialog extends JDialog {

    private Control_2 control; // Pointer to the control
    private OmageFunctionsTableModell model; // The table model
    private boolean change = false; // true if functions were changed
    private ColorRenderer renderer; // Renderer, for the table

    /**
     * Creates a new instance of the OmegaFunctionsDialog.
     * @param parent the parent frame
     * @param modal true if it is a modal dialog
     * @param control the current control
     */
    public OmegaFunctionsDialog(Frame parent, boolean modal, Control_2 control) {
        super(parent, modal);
        initComponents();

        this.control = control;

        // Selecting the index fires the combo box listener, which already builds a model and sets
        // change. The code below replaces that model with the control's current functions and
        // clears change again.
        this.omegaTypeComboBox.setSelectedIndex(this.control.getOmegaType());
        String[] functions = new String[this.control.getOmegaFunctions().length];
        byte[] isOmega = new byte[this.control.getOmegaFunctions().length];
        for (int i = 0; i < this.control.getOmegaFunctions().length; i++) {
            functions[i] = this.control.getOmegaFunctions()[i].getExpression();
            // Kind codes: functions of class ParserOmegaFunction count as new (2); the others are
            // modified (1) or default (0) according to isModified().
            if (this.control.getOmegaFunctions()[i] instanceof ParserOmegaFunction) {
                isOmega[i] = 2;
            } else {
                if (this.control.getOmegaFunctions()[i].isModified()) {
                    isOmega[i] = 1;
                } else {
                    isOmega[i] = 0;
                }
            }
        }

        // Model and renderer receive the same isOmega array, so a default row marked modified by
        // the model is recolored by the renderer without further calls.
        model = new OmageFunctionsTableModell(this.control.getOmegaFunctions(), isOmega);

        omegaFunctionsTable.setModel(model);

        TableColumn col = omegaFunctionsTable.getColumnModel().getColumn(0);
        renderer = new ColorRenderer(functions, isOmega);
        col.setCellRenderer(renderer);

        change = false;

        // For a modal dialog the constructor returns only after the dialog is hidden.
        this.setVisible(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        omegaFunctionsTable = new JTable();
        omegaTypeComboBox = new JComboBox();
        setDeffOmegaFuncButton = new JButton();
        addFunctionButton = new JButton();
        deleteFunctionButton = new JButton();
        setChangesButton = new JButton();
        newLabel = new JLabel();
        modifiedLabel = new JLabel();
        defaultLabel = new JLabel();

        // Closing is left to formWindowClosing, which may keep the dialog open when there are
        // unapplied changes.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("OmegaFunction Settings");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        omegaFunctionsTable.setModel(new DefaultTableModel(new Object[][]{},
                new String[]{
                    "Omega Functions"
                }));
        jScrollPane1.setViewportView(omegaFunctionsTable);

        omegaTypeComboBox.setMaximumRowCount(15);
        // The item order must match the control's type indices, because the selected index is both
        // read from and passed to the control.
        omegaTypeComboBox.setModel(new DefaultComboBoxModel(new String[]{"Rotated power functions", "Power Functions", "Mixed trigonometric functions", "Trigonometric functions", "Polynomes", "Legendre"}));
        omegaTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                omegaTypeComboBoxActionPerformed(evt);
            }
        });

        setDeffOmegaFuncButton.setText("Reset");
        setDeffOmegaFuncButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setDeffOmegaFuncButtonActionPerformed(evt);
            }
        });

        addFunctionButton.setText("Add new Function");
        addFunctionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addFunctionButtonActionPerformed(evt);
            }
        });

        deleteFunctionButton.setText("Delete Function");
        deleteFunctionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteFunctionButtonActionPerformed(evt);
            }
        });

        setChangesButton.setText("Set the changes");
        setChangesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setChangesButtonActionPerformed(evt);
            }
        });

        // Legend labels for the three row kinds: new, modified and default.
        newLabel.setBackground(new Color(0, 255, 0));
        newLabel.setText("new");
        newLabel.setOpaque(true);

        modifiedLabel.setBackground(new Color(255, 255, 0));
        modifiedLabel.setText("modified");
        modifiedLabel.setOpaque(true);

        defaultLabel.setText("default");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(omegaTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 272, Short.MAX_VALUE).addComponent(setDeffOmegaFuncButton)).addGroup(layout.createSequentialGroup().addComponent(addFunctionButton).addGap(73, 73, 73).addComponent(deleteFunctionButton).addGap(89, 89, 89).addComponent(setChangesButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 499, Short.MAX_VALUE)).addContainerGap()).addGroup(layout.createSequentialGroup().addGap(27, 27, 27).addComponent(newLabel).addGap(172, 172, 172).addComponent(modifiedLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 193, Short.MAX_VALUE).addComponent(defaultLabel).addGap(33, 33, 33)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(omegaTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(setDeffOmegaFuncButton)).addGap(26, 26, 26).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(deleteFunctionButton).addComponent(addFunctionButton).addComponent(setChangesButton)).addGap(18, 18, 18).addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 287, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(defaultLabel).addComponent(modifiedLabel).addComponent(newLabel)).addContainerGap(15, Short.MAX_VALUE)));
        pack();
    }

    private void addFunctionButtonActionPerformed(ActionEvent evt) {
        // Model and renderer both prepend the blank row, so their indices stay aligned. updateUI
        // makes the table re-read the model, which fires no change events.
        model.addNewEmptyRow();
        renderer.addNewEmptyRow();
        omegaFunctionsTable.updateUI();
        omegaFunctionsTable.repaint();
        change = true;

    }

    private void deleteFunctionButtonActionPerformed(ActionEvent evt) {
        if (omegaFunctionsTable.getSelectedRowCount() != 0) {
            // remove from the highest index down so earlier removals don't shift later ones
            int[] selectedRows = omegaFunctionsTable.getSelectedRows();
            for (int i = selectedRows.length - 1; i >= 0; i--) {
                model.removeRow(selectedRows[i]);

            }
            // After removal the renderer takes the model's kind array and a rebuilt string array,
            // so both agree row for row. The cast holds because the rows hold expression strings,
            // blanks or edited text.
            renderer.setIsOmega(model.getIsOmega());
            String[] functions = new String[model.getRowCount()];
            for (int i = 0; i < functions.length; i++) {
                functions[i] = (String) model.getRows()[i];
            }
            renderer.setFunctions(functions);
            omegaFunctionsTable.updateUI();
            omegaFunctionsTable.repaint();
            change = true;
        }
    }

    /**
     * Discards unapplied edits by reloading the control's current functions and type, repeating
     * the constructor's setup. The combo selection triggers its listener first, and change is
     * cleared last so that the listener's setting does not stick.
     */
    private void setDeffOmegaFuncButtonActionPerformed(ActionEvent evt) {
        this.omegaTypeComboBox.setSelectedIndex(control.getOmegaType());
        String[] functions = new String[control.getOmegaFunctions().length];
        byte[] isOmega = new byte[control.getOmegaFunctions().length];
        for (int i = 0; i < control.getOmegaFunctions().length; i++) {
            functions[i] = control.getOmegaFunctions()[i].getExpression();
            if (control.getOmegaFunctions()[i] instanceof ParserOmegaFunction) {
                isOmega[i] = 2;
            } else {
                if (control.getOmegaFunctions()[i].isModified()) {
                    isOmega[i] = 1;
                } else {
                    isOmega[i] = 0;
                }
            }
        }

        model = new OmageFunctionsTableModell(control.getOmegaFunctions(), isOmega);

        omegaFunctionsTable.setModel(model);

        TableColumn col = omegaFunctionsTable.getColumnModel().getColumn(0);
        renderer = new ColorRenderer(functions, isOmega);
        col.setCellRenderer(renderer);

        change = false;
    }

    /**
     * Checks all functions in the table, if they are properly.
     * @return true if all functions are properly.
     */
    private boolean checkFunctions() {
        // Each row is parsed in a fresh JEP with the standard constants and functions and the
        // variables x and y, the same setup the renderer uses. Only parsing is tested, not
        // evaluation. The first failure ends the loop with false, and an empty table gives true.
        boolean properly = true;
        for (int i = 0; i < model.getRowCount(); i++) {
            JEP jep = new JEP();
            jep.addStandardConstants();
            jep.addStandardFunctions();
            jep.addVariable("x", 1);
            jep.addVariable("y", 2);
            try {

                jep.parse(model.getValueAt(i, 0).toString());
            } catch (Exception ex) {
                properly = false;

                break;
            }
        }
        return properly;
    }

    private void setChangesButtonActionPerformed(ActionEvent evt) {

        // Nothing reaches the control unless every row parses. The row strings go over in table
        // order together with the combo's type index, and change is cleared only on success.
        if (checkFunctions()) {
            String[] functions = new String[model.getRowCount()];
            for (int i = 0; i < model.getRowCount(); i++) {
                functions[i] = model.getValueAt(i, 0).toString();
            }
            control.parseOmegaFunctions(functions, this.omegaTypeComboBox.getSelectedIndex());
            change = false;
        } else {
            JOptionPane.showMessageDialog(this, "One ore More function not properly!", "Parse Error!", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void formWindowClosing(WindowEvent evt) {
        // Without changes the dialog just hides. With changes it hides only on Yes, and No leaves
        // it open.
        if (change) {
            int answer = JOptionPane.showConfirmDialog(this,
                    "Changes don't save! Are you sure you want to exit?",
                    "Confirm exit",
                    JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                this.setVisible(false);
            }
        } else {
            this.setVisible(false);
        }
    }

    private void omegaTypeComboBoxActionPerformed(ActionEvent evt) {

        // Loads the default functions of the chosen type, all tagged 0 (default), replacing any
        // edits in the table. change becomes true because this set has not yet been applied to the
        // control.
        OmegaFunction[] newFunctions = control.getOmegaFunctions(this.omegaTypeComboBox.getSelectedIndex());
        String[] functions = new String[newFunctions.length];
        byte[] isOmega = new byte[newFunctions.length];
        for (int i = 0; i < newFunctions.length; i++) {
            functions[i] = newFunctions[i].getExpression();
            isOmega[i] = 0;
        }

        model = new OmageFunctionsTableModell(newFunctions, isOmega);

        omegaFunctionsTable.setModel(model);

        TableColumn col = omegaFunctionsTable.getColumnModel().getColumn(0);
        // A new renderer is built because its arrays must match the new model's rows.
        renderer = new ColorRenderer(functions, isOmega);
        col.setCellRenderer(renderer);

        change = true;
    }

    /**
     * Components built in initComponents.
     */
    private JButton addFunctionButton;
    private JButton deleteFunctionButton;
    private JButton setChangesButton;
    private JLabel newLabel;
    private JLabel modifiedLabel;
    private JLabel defaultLabel;
    private JScrollPane jScrollPane1;
    private JTable omegaFunctionsTable;
    private JComboBox omegaTypeComboBox;
    private JButton setDeffOmegaFuncButton;
}
