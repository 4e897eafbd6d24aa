package com.tf.calc.ctrl;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.Control;

/**
 * Allows a format action in a window.
 */
public class FormatCalcControl implements Control {
    public static final FormatCalcControl INSTANCE = new FormatCalcControl();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
