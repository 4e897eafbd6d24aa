package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * The column header of a sheet: which columns are hidden and which summary columns collapsed.
 */
public class CalcColumnHeader {
    private final CalcSheet sheet;

    public CalcColumnHeader(CalcSheet sheet) {
        this.sheet = sheet;
    }

    /** Hides or shows the columns of the ranges. */
    public void setHidden(CellRangeList ranges, boolean hidden) {
        for (CellRange r : ranges.getRanges()) {
            for (int col = r.getFirstColumn(); col <= r.getLastColumn(); col++) {
                sheet.setColumnHidden(col, hidden);
            }
        }
        sheet.getBook().fireChanged(sheet);
    }

    /** Marks the summary column beside the detail column col (its last or first) as collapsed. */
    public void setCollapsed(int col, boolean collapsed) {
        sheet.getOutline().setCollapsed(false, sheet.isSummaryColumnRight() ? col + 1 : col - 1, collapsed);
    }
}
