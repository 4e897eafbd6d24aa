package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionCondition;

/**
 * Allows an action while the active sheet has an outline.
 */
public class OutlineCondition implements ActionCondition {
    public static final OutlineCondition INSTANCE = new OutlineCondition();

    public boolean allows(CalcWindow w) {
        return w != null && w.getActiveSheet().hasOutline();
    }
}
