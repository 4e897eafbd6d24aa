package com.tf.calc.view.undo;

import javax.swing.undo.CompoundEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * The hiding of an outline's detail rows and columns as one undo step.
 */
public class HideDetailEdit extends CompoundEdit {
    private final CalcSheet sheet;

    public HideDetailEdit(RowHideEdit rowEdit, ColumnHideEdit columnEdit, CellRangeList selection) {
        sheet = rowEdit.sheet;
        addEdit(rowEdit);
        addEdit(columnEdit);
        end();
    }

    public void undo() {
        super.undo();
        sheet.getBook().fireChanged(sheet);
    }

    public void redo() {
        super.redo();
        sheet.getBook().fireChanged(sheet);
    }
}
