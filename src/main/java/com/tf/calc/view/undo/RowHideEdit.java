package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.SheetOutline;
import com.tf.calc.view.SheetPane;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * The hiding of rows (or, as {@link ColumnHideEdit}, columns): their hidden flags and the
 * sheet's outline before and after.
 */
public class RowHideEdit extends StateEdit {
    final CalcSheet sheet;
    private final boolean rows;
    private final int[] indexes;
    private boolean notify = true;

    /** @param state the hidden flags of the rows before the change, in the order of indexes */
    public RowHideEdit(SheetPane view, CalcSheet sheet, CellRangeList ranges, boolean[] state, int[] indexes) {
        this(sheet, state, indexes, true);
    }

    RowHideEdit(CalcSheet sheet, boolean[] state, int[] indexes, boolean rows) {
        this.sheet = sheet;
        this.indexes = indexes;
        this.rows = rows;
        before = new Object[] { state, sheet.getOutline().clone() };
    }

    /** @param notify false when an enclosing edit refreshes the views */
    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void recordBefore() {
        before = state();
    }

    public void recordAfter() {
        after = state();
    }

    private Object[] state() {
        boolean[] flags = new boolean[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            flags[i] = rows ? sheet.isRowHidden(indexes[i]) : sheet.isColumnHidden(indexes[i]);
        }
        return new Object[] { flags, sheet.getOutline().clone() };
    }

    protected void apply(Object s) {
        Object[] state = (Object[]) s;
        boolean[] hidden = (boolean[]) state[0];
        for (int i = 0; i < indexes.length; i++) {
            if (rows) {
                sheet.setRowHidden(indexes[i], hidden[i]);
            } else {
                sheet.setColumnHidden(indexes[i], hidden[i]);
            }
        }
        sheet.getOutline().restore((SheetOutline) state[1]);
        if (notify) {
            sheet.getBook().fireChanged(sheet);
        }
    }
}
