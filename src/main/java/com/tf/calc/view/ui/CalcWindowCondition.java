package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionCondition;

/**
 * Allows an action in a calc window.
 */
public class CalcWindowCondition implements ActionCondition {
    public static final CalcWindowCondition INSTANCE = new CalcWindowCondition();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
