/*
 * Holds the editable single-column table data for the function dialog: one expression per row plus
 * a kind code per row (0 default, 1 modified, 2 new). Editing a default row marks it modified, and
 * rows can be added at the top or removed. The dialog reads both arrays back to refresh its
 * renderer. None of the mutators fire table events, so the caller must refresh the table view
 * itself.
 */
package GUI;

import Process.OmegaFunction;

import javax.swing.table.AbstractTableModel;

/**
 * The class for the model of the table.
 *
 */
public class OmageFunctionsTableModell extends AbstractTableModel {

    private String columname = "Omega Functions";
    private Object[] rows;
    private byte[] isOmega;

    /**
     * Creates a new instance of this model and sets the needed data.
     *
     * @param functions the functions
     * @param isOmega the kind of the functions
     */
    public OmageFunctionsTableModell(OmegaFunction[] functions, byte[] isOmega) {
        // Only the expression strings are kept. The given kind array is stored as is, so if the
        // caller passes the same array to its renderer, changes made in setValueAt show there too.
        this.rows = new Object[functions.length];
        for (int i = 0; i < functions.length; i++) {
            rows[i] = functions[i].getExpression();
        }

        this.isOmega = isOmega;
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return 1;
    }

    public boolean isCellEditable(int row, int col) {
        return true;
    }

    public void setValueAt(Object aValue, int row, int col) {
        // Only a real change to a default row promotes it to 1. New rows stay 2 and modified rows
        // stay 1, even if their text is edited back.
        if (!rows[row].equals(aValue)) {
            if (isOmega[row] == 0) {
                isOmega[row] = 1;
            }
        }
        rows[row] = aValue;

    }

    public String getColumnName(int col) {
        return columname;
    }

    public java.lang.Class getColumnClass(int c) {
        return java.lang.Object.class;
    }

    /**
     * Returns the value of a specified cell.
     * @param rowIndex the row
     * @param columnIndex the column
     * @return the requested value
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        return rows[rowIndex];
    }

    /**
     * Removes one row from the model.
     * @param rowIndex the index of the row, which should be deleted.
     */
    public void removeRow(int rowIndex) {
        // Requires at least one row and 0 <= rowIndex < row count. The kept rows are copied in
        // order, so removing index 1 from {a,b,c} gives {a,c} with their kinds.
        Object[] newRows = new Object[rows.length - 1];
        byte[] newIsOmega = new byte[rows.length - 1];
        int j = 0;
        for (int i = 0; i < rows.length; i++) {
            if (rowIndex != i) {
                newRows[j] = rows[i];
                newIsOmega[j] = isOmega[i];
                j++;
            }
        }
        rows = newRows;
        isOmega = newIsOmega;
    }

    /**
     * This adds a new empty row to the model.
     */
    public void addNewEmptyRow() {
        Object[] newRows = new Object[rows.length + 1];
        byte[] newIsOmega = new byte[rows.length + 1];
        // The blank row is inserted at index 0 so that it stays aligned with the renderer's
        // addNewEmptyRow, which also prepends.
        newIsOmega[0] = 2;
        newRows[0] = "";
        for (int i = 0; i < rows.length; i++) {
            newRows[i + 1] = rows[i];
            newIsOmega[i + 1] = isOmega[i];
        }
        rows = newRows;
        isOmega = newIsOmega;

    }

    /**
     * Return the kind of each function.
     * @return the kind of each function (0 = default function, 1=modified function, 2=new function)
     */
    public byte[] getIsOmega() {
        // Returns the live array, not a copy.
        return isOmega;
    }

    /**
     * Sets the kind of each function.
     * 
     * @param isOmega the kind of each function.
     */
    public void setIsOmega(byte[] isOmega) {
        this.isOmega = isOmega;
    }

    /**
     * Returns the string representation of the functions.
     * @return the functions.
     */
    public Object[] getRows() {
        return rows;
    }
}
