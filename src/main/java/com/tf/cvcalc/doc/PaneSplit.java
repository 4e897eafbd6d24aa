package com.tf.cvcalc.doc;

/**
 * A pane bar of a sheet: the row and column where panes are frozen or split (0 for none).
 */
public class PaneSplit implements Cloneable {
    private int row;
    private int col;

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public void set(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public boolean isSet() {
        return row > 0 || col > 0;
    }

    public PaneSplit clone() {
        try {
            return (PaneSplit) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
