package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.SheetPane;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * The hiding of columns, as {@link RowHideEdit} for rows.
 */
public class ColumnHideEdit extends RowHideEdit {
    public ColumnHideEdit(SheetPane view, CalcSheet sheet, CellRangeList ranges, boolean[] state, int[] indexes) {
        super(sheet, state, indexes, false);
    }
}
