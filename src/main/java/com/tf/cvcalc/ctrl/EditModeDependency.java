package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows an action while the book may be edited.
 */
public class EditModeDependency implements ActionDependency {
    public static final EditModeDependency INSTANCE = new EditModeDependency();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getBook().isReadOnly();
    }
}
