package com.tf.calc.ctrl;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionOwner;

/**
 * Allows an action while the selection holds a comment.
 */
public class CommentState implements ActionOwner {
    public static final CommentState INSTANCE = new CommentState();

    public boolean allows(CalcWindow w) {
        return w != null && w.getActiveSheet().getComments().hasCommentIn(w.getActiveSheet().getSelection());
    }
}
