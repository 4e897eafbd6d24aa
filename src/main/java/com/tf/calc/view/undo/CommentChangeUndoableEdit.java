package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import com.tf.calc.doc.CalcBook;
import com.tf.cvcalc.doc.SheetComments;
import com.tf.cvcalc.view.ActiveWindowHolder;

/**
 * A change of a sheet's comments, between SheetComments.beginChange and endChange: it keeps the
 * comments before and after and posts itself when the change ends.
 */
public class CommentChangeUndoableEdit extends AbstractUndoableEdit {
    private final SheetComments comments;
    private final UndoableEditSupport support;
    private Object before;
    private Object after;

    public CommentChangeUndoableEdit(SheetComments comments, UndoableEditSupport support) {
        this.comments = comments;
        this.support = support;
    }

    public void recordBefore() {
        before = comments.snapshot();
    }

    /** Takes the comments after the change and posts this edit. */
    public void recordAfter() {
        after = comments.snapshot();
        support.postEdit(this);
    }

    public String getPresentationName() {
        return "Comments";
    }

    public void undo() {
        super.undo();
        restore(before);
    }

    public void redo() {
        super.redo();
        restore(after);
    }

    /** Puts the comments back and refreshes the sheet they belong to. */
    private void restore(Object state) {
        comments.restore(state);
        CalcBook book = ActiveWindowHolder.getActiveWindow().getBook();
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i).getComments() == comments) {
                book.fireChanged(book.getSheet(i));
            }
        }
    }
}
