package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows an action while the book may be edited.
 */
public class EditableStateManager implements StateManager {
    public static final EditableStateManager INSTANCE = new EditableStateManager();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getBook().isReadOnly();
    }
}
