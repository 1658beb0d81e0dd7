/*
 * Colors each cell of a one-column table of function expressions by the row's kind code (0, 1 or
 * 2). The renderer keeps its own pair of arrays, the expression strings and one kind code per row.
 * The owning dialog must keep these arrays aligned with the table model through addNewEmptyRow,
 * setIsOmega and setFunctions. A cell whose text equals a stored expression takes that entry's
 * color. Any other non-empty text is parsed with JEP and colored by whether it parses.
 */
package GUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.nfunk.jep.JEP;

/**
 * This class renders the special colors in the table.
 */
public class ColorRenderer implements TableCellRenderer {

    /**
     * One shared delegate supplies the label, font and selection handling; this class only changes
     * its background afterwards.
     */
    public static final DefaultTableCellRenderer DEFAULT_RENDERER = new DefaultTableCellRenderer();
    private String[] functions;
    private byte[] isOmega;

    /**
     * Create a new ColorRenderer
     * 
     * @param functions the string representation of the functions in the table
     * @param isOmega the state of a function 0 = default function, 1=modified function, 2 = new function
     */
    public ColorRenderer(String[] functions, byte[] isOmega) {
        this.functions = functions;
        this.isOmega = isOmega;

    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // The delegate is a JLabel, so the cast holds; making it opaque is what lets the chosen
        // background show.
        Component renderer = DEFAULT_RENDERER.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        ((JLabel) renderer).setOpaque(true);
        if (value != null) {
            boolean ok = false;
            // The first matching expression decides the color, so duplicate expressions all take
            // the color of the earliest entry.
            for (int i = 0; i < functions.length; i++) {
                if (functions[i].equals(value.toString())) {
                    ok = true;

                    if (isOmega[i] == 2) {
                        renderer.setBackground(Color.GREEN);

                    } else if (isOmega[i] == 0) {
                        renderer.setBackground(Color.white);
                    } else {
                        renderer.setBackground(Color.ORANGE);
                    }
                    break;
                }



            }
            // Text not among the stored expressions, such as an edited cell, is parsed with x and
            // y defined. If it parses, the cell is green for a row of kind 2 and orange otherwise;
            // a parse error gives red. Null or empty text keeps the delegate's background.
            if (!ok && value.toString().length() != 0) {
               
                    JEP jep = new JEP();
                    jep.addStandardConstants();
                    jep.addStandardFunctions();
                    jep.addVariable("x", 1);
                    jep.addVariable("y", 2);
                    try {
                        jep.parse(value.toString());
                        renderer.setBackground(Color.GREEN);
                        if(isOmega[row] != 2)
                        renderer.setBackground(Color.ORANGE);
                    } catch (Exception ex) {
                        renderer.setBackground(Color.RED);

                    }
            }
        }



        return renderer;
    }

    /**
     * Sets the isOmega state of the table. 
     * 
     * @param isOmega the new isOmega state for the table.
     */
    public void setIsOmega(byte[] isOmega) {
        this.isOmega = isOmega;
    }

    /**
     * Adds a added row to the table
     */
    public void addNewEmptyRow() {
        // Prepends an empty row of kind 2, as the model's addNewEmptyRow does, so indices stay in
        // step: {"a","b"} with {0,1} becomes {"","a","b"} with {2,0,1}.
        String[] newFunctions = new String[functions.length + 1];
        byte[] newIsOmega = new byte[isOmega.length + 1];
        newIsOmega[0] = 2;
        newFunctions[0] = "";
        for (int i = 0; i < isOmega.length; i++) {
            newFunctions[i + 1] = functions[i];
            newIsOmega[i + 1] = isOmega[i];
        }

        functions = newFunctions;
        isOmega = newIsOmega;
    }

    public void setFunctions(String[] functions) {
        this.functions = functions;
    }
}
