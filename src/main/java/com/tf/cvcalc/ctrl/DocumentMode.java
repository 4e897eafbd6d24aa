package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows an action while a book is open.
 */
public class DocumentMode implements ActionMode {
    public static final DocumentMode INSTANCE = new DocumentMode();

    public boolean allows(CalcWindow w) {
        return w != null && w.getBook() != null;
    }
}
