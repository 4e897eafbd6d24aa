package com.tf.calc.view.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.undo.SheetEdit;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.view.ActiveWindowHolder;

/**
 * Hides rows of outline detail, as one undoable edit.
 */
public class HideRowsAction {
    public static final HideRowsAction INSTANCE = new HideRowsAction();

    /** Hides the rows of the ranges and marks each range's summary row collapsed. */
    public void hide(CellRangeList ranges, CalcSheet sheet) {
        SheetEdit edit = new SheetEdit("Hide Rows", sheet);
        sheet.setRowsHidden(ranges, true, true);
        edit.end();
        ActiveWindowHolder.getActiveWindow().getBookView().getUndoSupport().postEdit(edit);
    }
}
