package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.undo.SheetEdit;
import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.WindowOpenCondition;

/**
 * Hides rows, as one undoable edit.
 */
public class HideRowsAction extends CalcAction {
    public static final HideRowsAction INSTANCE = new HideRowsAction();

    private HideRowsAction() {
        super("format/row/hide", new ActionState[] { WindowOpenCondition.INSTANCE, NotEditingCondition.INSTANCE });
    }

    /** Hides the rows of the active sheet's selection. */
    public void actionPerformed(ActionEvent e) {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        if (w != null) {
            hide(w.getActiveSheet().getSelection(), w.getActiveSheet(), false);
        }
    }

    /** Hides the rows of the ranges, outline detail, and marks each range's summary row collapsed. */
    public void hide(CellRangeList ranges, CalcSheet sheet) {
        hide(ranges, sheet, true);
    }

    private void hide(CellRangeList ranges, CalcSheet sheet, boolean collapse) {
        SheetEdit edit = new SheetEdit("Hide Rows", sheet);
        sheet.setRowsHidden(ranges, true, collapse);
        edit.end();
        ActiveWindowHolder.getActiveWindow().getBookView().getUndoSupport().postEdit(edit);
    }
}
