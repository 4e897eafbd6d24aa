package com.tf.calc.view.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

import com.tf.cvcalc.view.BookView;

/**
 * Reads and sets the attributes of the in-cell editor's characters.
 */
public class CellEditorAttributes {
    public static AttributeSet getAttributes(BookView view) {
        return CalcTextSupport.getAttributes(view);
    }

    public static void setAttributes(BookView view, SimpleAttributeSet attrs) {
        CalcTextSupport.applyAttributes(view, attrs);
    }
}
