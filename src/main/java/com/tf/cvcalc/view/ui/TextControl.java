package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.Control;

/**
 * Allows a text action in a window.
 */
public class TextControl implements Control {
    public static final TextControl INSTANCE = new TextControl();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
