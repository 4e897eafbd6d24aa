/*
 * Undoes the grouping of a selection's rows or columns by ungrouping them in the sheet's outline,
 * and redoes it by grouping again. The rows flag chooses rows or columns, and each step fires a
 * book change.
 */
package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellSelection;

/**
 * The grouping of a selection's rows or columns, done before the edit is made.
 */
public class OutlineEdit extends AbstractUndoableEdit {
    private final CalcSheet sheet;
    private final CellSelection selection;
    private final boolean rows;

    public OutlineEdit(CalcSheet sheet, CellSelection selection, boolean rows) {
        this.sheet = sheet;
        this.selection = selection;
        this.rows = rows;
    }

    public void undo() {
        // super.undo runs first, so an edit that cannot be undone throws before the outline is
        // touched.
        super.undo();
        sheet.getOutline().ungroup(selection, rows);
        sheet.getBook().fireChanged(sheet);
    }

    public void redo() {
        super.redo();
        sheet.getOutline().group(selection, rows);
        sheet.getBook().fireChanged(sheet);
    }
}
