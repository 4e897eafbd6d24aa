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
    private final RangeList oldRanges;
    private final PageBreakFlags oldRows;
    private final PageBreakFlags oldCols;
    private final RangeList newRanges;
    private final PageBreakFlags newRows;
    private final PageBreakFlags newCols;

    public PageBreakEdit(CalcBookView view, CalcSheet sheet, RangeList oldRanges, int oldCount, PageBreakFlags oldRows,
            PageBreakFlags oldCols, RangeList newRanges, int newCount, PageBreakFlags newRows, PageBreakFlags newCols) {
        this.sheet = sheet;
        this.oldRanges = oldRanges;
        this.oldRows = oldRows;
        this.oldCols = oldCols;
        this.newRanges = newRanges;
        this.newRows = newRows;
        this.newCols = newCols;
    }

    public String getPresentationName() {
        return "Remove Page Break";
    }

    public void undo() {
        super.undo();
        apply(oldRanges, oldRows, oldCols);
    }

    public void redo() {
        super.redo();
        apply(newRanges, newRows, newCols);
    }

    private void apply(RangeList ranges, PageBreakFlags rows, PageBreakFlags cols) {
        sheet.setPageBreakFlags(rows, cols);
        sheet.setPageBreakRanges(ranges == null ? null : ranges.clone());
        sheet.getBook().fireChanged(sheet);
    }
}
