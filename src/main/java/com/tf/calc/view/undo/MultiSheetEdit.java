package com.tf.calc.view.undo;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import com.tf.calc.doc.CalcBook;
import com.tf.cvcalc.view.BookViewBase;

/**
 * One undo step for a job done on every selected (grouped) sheet: it holds the edit of each
 * sheet, and its undo and redo make the sheet active again that was active when the job began.
 */
public class MultiSheetEdit extends CompoundEdit {
    private final BookViewBase view;
    private final int activeIndex;

    public MultiSheetEdit(BookViewBase view, int activeIndex) {
        this.view = view;
        this.activeIndex = activeIndex;
    }

    /** Adds the edit of one sheet; a sheet that gave no edit (null) adds nothing. */
    public boolean addEdit(UndoableEdit anEdit) {
        return anEdit != null && super.addEdit(anEdit);
    }

    public void undo() {
        super.undo();
        restoreActiveSheet();
    }

    public void redo() {
        super.redo();
        restoreActiveSheet();
    }

    private void restoreActiveSheet() {
        CalcBook book = view.getBook();
        if (activeIndex < book.getSheetCount()) {
            book.setActiveSheetIndex(activeIndex);
        }
        view.repaint();
    }
}
