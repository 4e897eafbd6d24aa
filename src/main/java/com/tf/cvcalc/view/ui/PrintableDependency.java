/*
 * Enables printing only when a window is active and that window returns a book.
 */
package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionDependency;

/**
 * Allows printing while a book is open.
 */
public class PrintableDependency implements ActionDependency {
    public static final PrintableDependency INSTANCE = new PrintableDependency();

    /**
     * getBook is called only after w is known to be non-null, and a null book gives false.
     */
    public boolean allows(CalcWindow w) {
        return w != null && w.getBook() != null;
    }
}
