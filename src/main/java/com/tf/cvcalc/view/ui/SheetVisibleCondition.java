package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionCondition;

/**
 * Allows an action while the active sheet is visible.
 */
public class SheetVisibleCondition implements ActionCondition {
    public static final SheetVisibleCondition INSTANCE = new SheetVisibleCondition();

    public boolean allows(CalcWindow w) {
        return w != null && w.getActiveSheet().isVisible();
    }
}
