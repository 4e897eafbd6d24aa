package com.tf.calc.view.ui;

import javax.swing.text.SimpleAttributeSet;

import com.tf.calc.view.CalcBookView;

/**
 * Formats the characters of the in-cell editor.
 */
public class CellEditUtil {
    public static void setCharacterAttributes(CalcBookView view, SimpleAttributeSet attrs) {
        CalcTextSupport.applyAttributes(view, attrs);
    }
}
