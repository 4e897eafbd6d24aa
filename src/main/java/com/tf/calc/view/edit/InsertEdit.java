package com.tf.calc.view.edit;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.undo.UndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.CalcOperationException;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.undo.SheetEdit;
import com.tf.cvcalc.doc.CellRange;

/**
 * Inserts whole columns at the selected ranges of a sheet, as one undoable edit.
 */
public class InsertEdit {
    private final CalcSheet sheet;
    private final SheetEdit edit;

    /** @param window the window showing the sheet */
    public InsertEdit(CalcWindow window, Sheet sheet) {
        this.sheet = (CalcSheet) sheet;
        this.edit = new SheetEdit("Insert Columns", this.sheet);
    }

    /**
     * Inserts as many columns as each selected range has, at its first column; the ranges are
     * done from the right, so the columns of the others stay where they are.
     *
     * @return true when columns were inserted
     * @throws CalcOperationException when cells that are not empty would be pushed off the sheet
     */
    public boolean execute() {
        CellRange[] ranges = sheet.getSelection().getRanges();
        int count = 0;
        for (CellRange r : ranges) {
            count += r.getColCount();
        }
        int first = Math.max(0, sheet.getMaxColumn() - count + 1);
        if (!sheet.getCells(new CellRange(0, first, sheet.getMaxRow(), sheet.getMaxColumn())).isEmpty()) {
            throw new CalcOperationException("ID_MSG_CANNOT_SHIFT_CELLS");
        }
        Arrays.sort(ranges, Comparator.comparingInt(CellRange::getFirstColumn).reversed());
        for (CellRange r : ranges) {
            sheet.insertColumns(r.getFirstColumn(), r.getColCount());
        }
        edit.end();
        return ranges.length > 0;
    }

    public UndoableEdit getEdit() {
        return edit;
    }
}
