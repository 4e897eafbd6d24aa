package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Refuses an action while a modal dialog is shown.
 */
public class NoModalCondition implements ActionCondition {
    public static final NoModalCondition INSTANCE = new NoModalCondition();

    public boolean allows(CalcWindow w) {
        return w != null && !com.tf.cvcalc.view.ViewUtils.isModalShowing();
    }
}
