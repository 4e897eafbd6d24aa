package com.tf.calc.view.undo;

import javax.swing.undo.UndoableEditSupport;

import com.tf.cvcalc.doc.SheetComments;

/**
 * A change of a sheet's comments, between SheetComments.beginChange and endChange: it keeps the
 * comments before and after and posts itself when the change ends.
 */
public class CommentChangeUndoableEdit extends StateEdit {
    private final SheetComments comments;
    private final UndoableEditSupport support;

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

    protected void apply(Object state) {
        comments.restore(state);
    }
}
