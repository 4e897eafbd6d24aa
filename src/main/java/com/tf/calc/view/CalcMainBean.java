package com.tf.calc.view;

import com.tf.calc.view.ui.InputEditor;

/**
 * The content of a book's window.
 */
public interface CalcMainBean {
    /** @return the formula bar */
    InputEditor getFormulaBar();
}
