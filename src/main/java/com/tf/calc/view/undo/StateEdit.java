package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An edit that puts back the state taken before its change on undo, and the state taken after
 * it on redo.
 */
public abstract class StateEdit extends AbstractUndoableEdit {
    protected Object before;
    protected Object after;

    /** Puts the state back into the model. */
    protected abstract void apply(Object state);

    public void undo() {
        super.undo();
        apply(before);
    }

    public void redo() {
        super.redo();
        apply(after);
    }
}
