package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.Control;

/**
 * Allows an action while the window shows its sheet view.
 */
public class CalcViewControl implements Control {
    public static final CalcViewControl INSTANCE = new CalcViewControl();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
