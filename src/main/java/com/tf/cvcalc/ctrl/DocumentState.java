package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows an action while a book is open.
 */
public class DocumentState implements StateGroup {
    public static final DocumentState INSTANCE = new DocumentState();

    public boolean allows(CalcWindow w) {
        return w != null && w.getBook() != null;
    }
}
