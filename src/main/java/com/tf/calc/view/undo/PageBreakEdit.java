package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.PageBreakFlags;
import com.tf.cvcalc.doc.RangeList;

/**
 * A change of a sheet's manual page breaks: the ranges and row and column breaks before and after.
 */
public class PageBreakEdit extends AbstractUndoableEdit {
    private final CalcSheet sheet;
    private final Object[] before;
    private final Object[] after;

    public PageBreakEdit(CalcBookView view, CalcSheet sheet, RangeList oldRanges, int oldCount, PageBreakFlags oldRows,
            PageBreakFlags oldCols, RangeList newRanges, int newCount, PageBreakFlags newRows, PageBreakFlags newCols) {
        this.sheet = sheet;
        before = new Object[] { oldRanges, oldRows, oldCols };
        after = new Object[] { newRanges, newRows, newCols };
    }

    public void undo() {
        super.undo();
        apply(before);
    }

    public void redo() {
        super.redo();
        apply(after);
    }

    private void apply(Object[] s) {
        sheet.setPageBreakFlags((PageBreakFlags) s[1], (PageBreakFlags) s[2]);
        sheet.setPageBreakRanges(s[0] == null ? null : ((RangeList) s[0]).clone());
        sheet.getBook().fireChanged(sheet);
    }
}
