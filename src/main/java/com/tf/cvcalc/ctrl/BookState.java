package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows an action while a book is open.
 */
public class BookState implements ActionOwner {
    public static final BookState INSTANCE = new BookState();

    public boolean allows(CalcWindow w) {
        return w != null && w.getBook() != null;
    }
}
