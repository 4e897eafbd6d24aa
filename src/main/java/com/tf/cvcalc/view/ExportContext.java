/*
 * Wraps a window fixed at construction, giving an export the window and its book.
 */
package com.tf.cvcalc.view;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.view.CalcWindow;

/**
 * The window whose book an export writes.
 */
public class ExportContext {
    private final CalcWindow window;

    public ExportContext(CalcWindow window) {
        this.window = window;
    }

    public CalcWindow getWindow() {
        return window;
    }

    /**
     * Asks the window on each call; a null window throws here.
     */
    public CalcBook getBook() {
        return window.getBook();
    }
}
