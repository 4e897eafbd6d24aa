package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionCondition;

/**
 * Allows an action while a window is open.
 */
public class WindowOpenCondition implements ActionCondition {
    public static final WindowOpenCondition INSTANCE = new WindowOpenCondition();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
