package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows an action while the book may be edited.
 */
public class DocumentEditableCondition implements ActionCondition {
    public static final DocumentEditableCondition INSTANCE = new DocumentEditableCondition();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getBook().isReadOnly();
    }
}
