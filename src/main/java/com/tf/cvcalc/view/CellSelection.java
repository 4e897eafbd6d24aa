package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.Cell;

/**
 * A selection made in a view.
 */
public class CellSelection extends com.tf.cvcalc.doc.CellSelection {
    /** Selects the one cell. */
    public CellSelection(Cell cell) {
        super(cell.getRow(), cell.getCol(), cell.getRow(), cell.getCol());
    }
}
