/*
 * Provides one shared action that widens the active range of the active sheet's selection to whole
 * rows, from column 0 through the last column. It then moves the active cell to column 0 of the
 * row it was on, so both the range and the cursor change.
 */
package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.ViewMode;

/**
 * Selects the whole rows of the active range (the cell handler of Shift+Space).
 */
public class CellShiftSpaceAction extends CalcAction {
    public static final CellShiftSpaceAction SHIFT_SPACE = new CellShiftSpaceAction();

    private CellShiftSpaceAction() {
        super("CellShiftSpaceAction", new ViewMode[] { ViewMode.INSTANCE });
    }

    public void actionPerformed(ActionEvent e) {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        if (w != null) {
            CellRange r = w.getActiveSheet().getSelection().getActiveRange();
            // The active row is read before selectRange replaces the selection, so the cursor can
            // be put back on the same row afterwards.
            int row = w.getActiveSheet().getSelection().getActiveRow();
            w.getBookView().getSheetView().selectRange(new CellRange(r.getFirstRow(), 0, r.getLastRow(), CalcSheet.MAX_COL));
            w.getActiveSheet().getSelection().setActiveCell(row, 0);
        }
    }
}
