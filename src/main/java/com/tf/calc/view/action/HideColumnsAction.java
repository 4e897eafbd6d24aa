package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.undo.SheetEdit;
import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.WindowOpenCondition;

/**
 * Hides columns, as one undoable edit.
 */
public class HideColumnsAction extends CalcAction {
    public static final HideColumnsAction INSTANCE = new HideColumnsAction();

    private HideColumnsAction() {
        super("format/column/hide", new ActionState[] { WindowOpenCondition.INSTANCE, NotEditingCondition.INSTANCE });
    }

    /** Hides the columns of the active sheet's selection. */
    public void actionPerformed(ActionEvent e) {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        if (w != null) {
            hide(w.getActiveSheet().getSelection(), w.getActiveSheet(), false);
        }
    }

    /**
     * Hides the columns of the ranges, outline detail, and marks each range's summary column
     * collapsed: its last column when summaries are on the right, else its first.
     */
    public void hide(CellRangeList ranges, CalcSheet sheet) {
        hide(ranges, sheet, true);
    }

    private void hide(CellRangeList ranges, CalcSheet sheet, boolean collapse) {
        SheetEdit edit = new SheetEdit("Hide Columns", sheet);
        for (CellRange r : ranges.getRanges()) {
            if (collapse) {
                sheet.getColumnHeader().setCollapsed(
                        sheet.isSummaryColumnRight() ? r.getLastColumn() : r.getFirstColumn(), true);
            }
        }
        sheet.getColumnHeader().setHidden(ranges, true);
        edit.end();
        ActiveWindowHolder.getActiveWindow().getBookView().getUndoSupport().postEdit(edit);
    }
}
