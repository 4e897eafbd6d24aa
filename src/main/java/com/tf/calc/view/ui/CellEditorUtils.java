package com.tf.calc.view.ui;

import javax.swing.text.SimpleAttributeSet;

import com.tf.calc.view.CalcBookView;

/**
 * Formats the characters of the in-cell editor.
 */
public class CellEditorUtils {
    public static void applyAttributes(CalcBookView view, SimpleAttributeSet attrs) {
        CalcTextSupport.applyAttributes(view, attrs);
    }
}
