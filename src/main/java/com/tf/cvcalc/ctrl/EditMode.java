package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows an action while the book may be edited.
 */
public class EditMode implements ActionMode {
    public static final EditMode INSTANCE = new EditMode();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getBook().isReadOnly();
    }
}
