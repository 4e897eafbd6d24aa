package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.FormatTable;
import com.tf.cvcalc.doc.SpanList;

/**
 * The reset of a sheet's formats: the format table and row and column formats before and after.
 */
public class FormatResetEdit extends StateEdit {
    private final CalcSheet sheet;

    public FormatResetEdit(CalcBookView view, CalcSheet sheet, FormatTable oldTable, int oldCount, SpanList oldRows,
            SpanList oldCols, FormatTable newTable, int newCount, SpanList newRows, SpanList newCols) {
        this.sheet = sheet;
        before = new Object[] { oldTable, oldRows, oldCols };
        after = new Object[] { newTable, newRows, newCols };
    }

    protected void apply(Object state) {
        Object[] s = (Object[]) state;
        sheet.setFormats((FormatTable) s[0], (SpanList) s[1], (SpanList) s[2]);
    }
}
