package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows an action while a book is open.
 */
public class DocumentOpenDependency implements ActionDependency {
    public static final DocumentOpenDependency INSTANCE = new DocumentOpenDependency();

    public boolean allows(CalcWindow w) {
        return w != null && w.getBook() != null;
    }
}
