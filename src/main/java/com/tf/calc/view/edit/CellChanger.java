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

    public CellChanger(CalcWindow window, CalcSheet sheet) {
        this.sheet = sheet;
        this.edit = new SheetEdit("Insert Rows", sheet);
    }

    /**
     * Inserts as many rows as each range of the selection has, at its first row.
     *
     * @throws CellOperationException when cells that are not empty would be pushed off the sheet
     */
    public boolean insertRows(CellSelection selection) {
        insert(sheet, selection.getRanges(), true);
        edit.end();
        return selection.getRangeCount() > 0;
    }

    public UndoableEdit getEdit() {
        return edit;
    }

    /** Inserts the rows (or columns) of the ranges, the last ones first so the others stay put. */
    public static void insert(CalcSheet sheet, CellRange[] ranges, boolean rows) {
        int count = 0;
        for (CellRange r : ranges) {
            count += rows ? r.getRowCount() : r.getColCount();
        }
        int max = rows ? CalcSheet.MAX_ROW : CalcSheet.MAX_COL;
        int first = Math.max(0, max - count + 1);
        if (!sheet.getCells(rows ? new CellRange(first, 0, max, CalcSheet.MAX_COL)
                : new CellRange(0, first, CalcSheet.MAX_ROW, max)).isEmpty()) {
            throw new CellOperationException("ID_MSG_CANNOT_SHIFT_CELLS");
        }
        Arrays.sort(ranges, new Comparator<CellRange>() {
            public int compare(CellRange a, CellRange b) {
                return Integer.compare(rows ? -a.getFirstRow() : -a.getFirstColumn(),
                        rows ? -b.getFirstRow() : -b.getFirstColumn());
            }
        });
        for (CellRange r : ranges) {
            if (rows) {
                sheet.insertRows(r.getFirstRow(), r.getRowCount());
            } else {
                sheet.insertColumns(r.getFirstColumn(), r.getColCount());
            }
        }
    }
}
