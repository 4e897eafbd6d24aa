package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.SheetOutline;
import com.tf.calc.view.SheetPane;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * The hiding of rows: each row's hidden flag and the sheet's outline before and after.
 */
public class RowHideEdit extends AbstractUndoableEdit {
    final CalcSheet sheet;
    private final boolean rows;
    private final int[] indexes;
    private boolean[] before;
    private boolean[] after;
    private SheetOutline outlineBefore;
    private SheetOutline outlineAfter;
    private boolean notify = true;

    public RowHideEdit(SheetPane view, CalcSheet sheet, CellRangeList ranges, boolean[] state, int[] indexes) {
        this(sheet, indexes, true);
    }

    RowHideEdit(CalcSheet sheet, int[] indexes, boolean rows) {
        this.sheet = sheet;
        this.indexes = indexes;
        this.rows = rows;
    }

    /** False when an enclosing edit refreshes the views. */
    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void recordBefore() {
        before = hiddenFlags();
        outlineBefore = sheet.getOutline().clone();
    }

    public void recordAfter() {
        after = hiddenFlags();
        outlineAfter = sheet.getOutline().clone();
    }

    private boolean[] hiddenFlags() {
        boolean[] flags = new boolean[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            flags[i] = rows ? sheet.isRowHidden(indexes[i]) : sheet.isColumnHidden(indexes[i]);
        }
        return flags;
    }

    public String getPresentationName() {
        return rows ? "Hide Rows" : "Hide Columns";
    }

    public void undo() {
        super.undo();
        apply(before, outlineBefore);
    }

    public void redo() {
        super.redo();
        apply(after, outlineAfter);
    }

    private void apply(boolean[] hidden, SheetOutline outline) {
        for (int i = 0; i < indexes.length; i++) {
            if (rows) {
                sheet.setRowHidden(indexes[i], hidden[i]);
            } else {
                sheet.setColumnHidden(indexes[i], hidden[i]);
            }
        }
        sheet.getOutline().restore(outline);
        if (notify) {
            sheet.getBook().fireChanged(sheet);
        }
    }
}
