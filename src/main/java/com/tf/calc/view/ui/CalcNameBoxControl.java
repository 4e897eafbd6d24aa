package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.Control;

/**
 * Allows the name box in a window.
 */
public class CalcNameBoxControl implements Control {
    public static final CalcNameBoxControl INSTANCE = new CalcNameBoxControl();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
