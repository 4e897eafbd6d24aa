package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;

/**
 * The cell selection of a sheet: the selected ranges and the active cell.
 */
public class CellSelection extends CellRangeList implements Selection {
    public CellSelection() {
        this(0, 0, 0, 0);
    }

    public CellSelection(int row1, int col1, int row2, int col2) {
        setRange(new CellRange(row1, col1, row2, col2), row1, col1);
    }

    public boolean isWholeSheet(Book book) {
        CalcSheet s = book.getActiveSheet();
        return getRangeCount() == 1 && getRange(0).isFullRow(s) && getRange(0).isFullColumn(s);
    }

    /** @return true when every range covers whole columns */
    public boolean isWholeColumns(Book book) {
        CalcSheet s = book.getActiveSheet();
        for (CellRange r : getRanges()) {
            if (!r.isFullColumn(s)) {
                return false;
            }
        }
        return getRangeCount() > 0;
    }

    /** @return true when every range covers whole rows */
    public boolean isWholeRows(Book book) {
        CalcSheet s = book.getActiveSheet();
        for (CellRange r : getRanges()) {
            if (!r.isFullRow(s)) {
                return false;
            }
        }
        return getRangeCount() > 0;
    }

    /** @return true when one cell alone is selected */
    public boolean isSingleCell(Sheet sheet) {
        return getRangeCount() == 1 && getRange(0).getRowCount() == 1 && getRange(0).getColCount() == 1;
    }

    public CellSelection clone() {
        return (CellSelection) super.clone();
    }
}
