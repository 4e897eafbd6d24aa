package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.FormatTable;
import com.tf.cvcalc.doc.SpanList;

/**
 * The reset of a sheet's formats: the format table and row and column formats before and after.
 */
public class FormatResetEdit extends AbstractUndoableEdit {
    private final CalcSheet sheet;
    private final FormatTable oldTable;
    private final SpanList oldRows;
    private final SpanList oldCols;
    private final FormatTable newTable;
    private final SpanList newRows;
    private final SpanList newCols;

    public FormatResetEdit(CalcBookView view, CalcSheet sheet, FormatTable oldTable, int oldCount, SpanList oldRows,
            SpanList oldCols, FormatTable newTable, int newCount, SpanList newRows, SpanList newCols) {
        this.sheet = sheet;
        this.oldTable = oldTable;
        this.oldRows = oldRows;
        this.oldCols = oldCols;
        this.newTable = newTable;
        this.newRows = newRows;
        this.newCols = newCols;
    }

    public void undo() {
        super.undo();
        sheet.setFormats(oldTable, oldRows, oldCols);
    }

    public void redo() {
        super.redo();
        sheet.setFormats(newTable, newRows, newCols);
    }
}
