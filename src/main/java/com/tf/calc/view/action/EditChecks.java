package com.tf.calc.view.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Selection;

/**
 * Checks made before the selection is changed.
 */
public final class EditChecks {
    private EditChecks() {
    }

    /** @return true when the sheet is protected and a cell of the selection's active range is locked */
    public static boolean isEditBlocked(CalcSheet sheet, Selection selection) {
        if (!sheet.isProtected()) {
            return false;
        }
        CellRange r = selection.getActiveRange();
        boolean locked = sheet.getCell(r.getFirstRow(), r.getFirstColumn()).isLocked();
        for (Cell c : sheet.getCells(r)) {
            locked |= c.isLocked();
        }
        return locked;
    }
}
