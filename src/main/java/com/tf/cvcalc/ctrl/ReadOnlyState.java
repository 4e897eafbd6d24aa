package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Refuses an action while the book is read only.
 */
public class ReadOnlyState implements ActionState {
    public static final ReadOnlyState INSTANCE = new ReadOnlyState();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getBook().isReadOnly();
    }
}
