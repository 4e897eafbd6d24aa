package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows an action while the book may be edited.
 */
public class EditableState implements StateGroup {
    public static final EditableState INSTANCE = new EditableState();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getBook().isReadOnly();
    }
}
