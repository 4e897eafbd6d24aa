package com.tf.calc.view.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.undo.SheetEdit;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.view.ActiveWindowHolder;

/**
 * Hides columns of outline detail, as one undoable edit.
 */
public class HideColumnsAction {
    public static final HideColumnsAction INSTANCE = new HideColumnsAction();

    /**
     * Hides the columns of the ranges and marks each range's summary column collapsed: its last
     * column when summaries are on the right, else its first.
     */
    public void hide(CellRangeList ranges, CalcSheet sheet) {
        SheetEdit edit = new SheetEdit("Hide Columns", sheet);
        for (CellRange r : ranges.getRanges()) {
            sheet.getColumnHeader().setCollapsed(sheet.isSummaryColumnRight() ? r.getLastColumn() : r.getFirstColumn(),
                    true);
        }
        sheet.getColumnHeader().setHidden(ranges, true);
        edit.end();
        ActiveWindowHolder.getActiveWindow().getBookView().getUndoSupport().postEdit(edit);
    }
}
