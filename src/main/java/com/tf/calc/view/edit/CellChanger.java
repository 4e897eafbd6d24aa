package com.tf.calc.view.edit;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.undo.UndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CellOperationException;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.undo.SheetEdit;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellSelection;

/**
 * Inserts rows into a sheet, as one undoable edit.
 */
public class CellChanger {
    private final CalcSheet sheet;
    private final SheetEdit edit;

    /** @param window the window showing the sheet */
    public CellChanger(CalcWindow window, CalcSheet sheet) {
        this.sheet = sheet;
        this.edit = new SheetEdit("Insert Rows", sheet);
    }

    /**
     * Inserts as many rows as each range of the selection has, at its first row; the ranges are
     * done from the bottom up, so the rows of the others stay where they are.
     *
     * @return true when rows were inserted
     * @throws CellOperationException when cells that are not empty would be pushed off the sheet
     */
    public boolean insertRows(CellSelection selection) {
        CellRange[] ranges = selection.getRanges();
        int count = 0;
        for (CellRange r : ranges) {
            count += r.getRowCount();
        }
        int first = Math.max(0, sheet.getMaxRow() - count + 1);
        if (!sheet.getCells(new CellRange(first, 0, sheet.getMaxRow(), sheet.getMaxColumn())).isEmpty()) {
            throw new CellOperationException("ID_MSG_CANNOT_SHIFT_CELLS");
        }
        Arrays.sort(ranges, Comparator.comparingInt(CellRange::getFirstRow).reversed());
        for (CellRange r : ranges) {
            sheet.insertRows(r.getFirstRow(), r.getRowCount());
        }
        edit.end();
        return ranges.length > 0;
    }

    public UndoableEdit getEdit() {
        return edit;
    }
}
