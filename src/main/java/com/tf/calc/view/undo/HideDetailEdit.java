package com.tf.calc.view.undo;

import javax.swing.undo.CompoundEdit;

import com.tf.cvcalc.doc.CellRangeList;

/**
 * The hiding of an outline's detail rows and columns as one undo step.
 */
public class HideDetailEdit extends CompoundEdit {
    private final RowHideEdit rowEdit;

    /** @param selection the selection the detail was hidden for */
    public HideDetailEdit(RowHideEdit rowEdit, ColumnHideEdit columnEdit, CellRangeList selection) {
        this.rowEdit = rowEdit;
        addEdit(rowEdit);
        addEdit(columnEdit);
        end();
    }

    public String getPresentationName() {
        return "Hide Detail";
    }

    public void undo() {
        super.undo();
        rowEdit.sheet.getBook().fireChanged(rowEdit.sheet);
    }

    public void redo() {
        super.redo();
        rowEdit.sheet.getBook().fireChanged(rowEdit.sheet);
    }
}
