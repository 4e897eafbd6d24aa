/*
 * Deletes every column touched by the sheet's selection. It gathers the column indices of all
 * ranges into a sorted set and refuses the whole operation if any range spans full rows. It then
 * deletes contiguous runs of columns, from the rightmost run leftwards, before ending the edit
 * that getUndoableEdit returns.
 */
package com.tf.calc.view.edit;

import java.util.TreeSet;

import javax.swing.undo.UndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcOperationException;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.undo.SheetEdit;
import com.tf.cvcalc.doc.CellRange;

/**
 * Deletes the columns of a sheet's selection, as one undoable edit.
 */
public class DeleteColumnsEdit {
    private final CalcSheet sheet;
    private final SheetEdit edit;

    public DeleteColumnsEdit(CalcWindow window, CalcSheet sheet) {
        this.sheet = sheet;
        this.edit = new SheetEdit("Delete Columns", sheet);
    }

    /** @throws CalcOperationException when whole rows (or the whole sheet) are selected */
    public void perform() {
        // A set, so overlapping ranges count each column once.
        TreeSet<Integer> cols = new TreeSet<Integer>();
        for (CellRange r : sheet.getSelection().getRanges()) {
            if (r.isFullRow(sheet)) {
                throw new CalcOperationException("ID_MSG_CANNOT_DELETE_COLUMNS");
            }
            for (int c = r.getFirstColumn(); c <= r.getLastColumn(); c++) {
                cols.add(c);
            }
        }
        while (!cols.isEmpty()) {
            // Example: for columns {1, 2, 5, 6, 7} the first pass deletes 3 columns at 5, then the
            // second deletes 2 at 1. Going right to left keeps the indices of the runs still
            // waiting valid.
            int last = cols.pollLast();
            int first = last;
            while (cols.remove(first - 1)) {
                first--;
            }
            sheet.deleteColumns(first, last - first + 1);
        }
        edit.end();
    }

    public UndoableEdit getUndoableEdit() {
        return edit;
    }
}
