package com.tf.calc.view.edit;

import javax.swing.undo.UndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Sheet;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.undo.SheetEdit;

/**
 * Inserts whole columns at the selected ranges of a sheet, as one undoable edit.
 */
public class InsertEdit {
    private final CalcSheet sheet;
    private final SheetEdit edit;

    public InsertEdit(CalcWindow window, Sheet sheet) {
        this.sheet = (CalcSheet) sheet;
        this.edit = new SheetEdit("Insert Columns", this.sheet);
    }

    /**
     * Inserts as many columns as each selected range has, at its first column.
     *
     * @throws com.tf.calc.doc.exception.CellOperationException when cells would be pushed off the sheet
     */
    public boolean execute() {
        CellChanger.insert(sheet, sheet.getSelection().getRanges(), false);
        edit.end();
        return sheet.getSelection().getRangeCount() > 0;
    }

    public UndoableEdit getEdit() {
        return edit;
    }
}
