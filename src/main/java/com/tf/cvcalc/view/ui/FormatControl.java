package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.Control;

/**
 * Allows a format action in a window.
 */
public class FormatControl implements Control {
    public static final FormatControl INSTANCE = new FormatControl();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
