/*
 * Stores the page-break state before and after as three-element arrays of ranges, row flags and
 * column flags; the counts passed in are not kept. apply writes the flags, then the ranges, and
 * then fires a book change for the sheet.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.PageBreakFlags;
import com.tf.cvcalc.doc.RangeList;

/**
 * A change of a sheet's manual page breaks: the ranges and row and column breaks before and after.
 */
public class PageBreakEdit extends StateEdit {
    private final CalcSheet sheet;

    public PageBreakEdit(CalcBookView view, CalcSheet sheet, RangeList oldRanges, int oldCount, PageBreakFlags oldRows,
            PageBreakFlags oldCols, RangeList newRanges, int newCount, PageBreakFlags newRows, PageBreakFlags newCols) {
        this.sheet = sheet;
        before = new Object[] { oldRanges, oldRows, oldCols };
        after = new Object[] { newRanges, newRows, newCols };
    }

    protected void apply(Object state) {
        Object[] s = (Object[]) state;
        sheet.setPageBreakFlags((PageBreakFlags) s[1], (PageBreakFlags) s[2]);
        // The sheet receives a clone, not the stored list, so the same state can be applied again
        // on a later undo or redo; null stays null.
        sheet.setPageBreakRanges(s[0] == null ? null : ((RangeList) s[0]).clone());
        sheet.getBook().fireChanged(sheet);
    }
}
