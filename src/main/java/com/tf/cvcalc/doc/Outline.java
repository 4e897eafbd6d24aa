package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;

/**
 * The outline groups of a sheet's rows and columns.
 */
public interface Outline {
    /** @return true when rows (or columns) are grouped */
    boolean hasGroups(boolean rows);

    /** Adds to list the detail rows, above their summary rows, of the groups under rows first..last. */
    void collectDetailAbove(CellRangeList list, CalcSheet sheet, int first, int last);

    /** Adds to list the detail rows, below their summary rows, of the groups under rows first..last. */
    void collectDetailBelow(CellRangeList list, CalcSheet sheet, int first, int last);

    /** Adds to list the detail columns, left of their summary columns, of the groups under first..last. */
    void collectDetailLeft(CellRangeList list, CalcSheet sheet, int first, int last);

    /** Adds to list the detail columns, right of their summary columns, of the groups under first..last. */
    void collectDetailRight(CellRangeList list, CalcSheet sheet, int first, int last);
}
