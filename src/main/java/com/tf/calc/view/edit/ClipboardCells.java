package com.tf.calc.view.edit;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellRange;

/**
 * Cells cut (or copied) from a sheet: their ranges, sheet, mode and kind of selection.
 */
public class ClipboardCells {
    private final CalcSheet sheet;
    private final CellRange[] ranges;
    private final int mode;
    private final int type;

    /** @param mode 1 cut, 0 copy; the kind of selection is that of the first range */
    public ClipboardCells(CalcSheet sheet, CellRange[] ranges, int mode) {
        this.sheet = sheet;
        this.ranges = ranges;
        this.mode = mode;
        boolean rows = ranges[0].isFullRow(sheet);
        boolean cols = ranges[0].isFullColumn(sheet);
        this.type = rows && cols ? 1 : rows ? 3 : cols ? 5 : 8;
    }

    public CalcSheet getSheet() {
        return sheet;
    }

    public CellRange[] getRanges() {
        return ranges.clone();
    }

    public int getSelectionMode() {
        return mode;
    }

    /** @return 8 for a cell range, 1 for the whole sheet, 3 for whole rows, 5 for whole columns */
    public int getSelectionType() {
        return type;
    }
}
