package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionCondition;

/**
 * Allows an action while the window has an active sheet; the actions check its protection.
 */
public class SheetEditableCondition implements ActionCondition {
    public static final SheetEditableCondition INSTANCE = new SheetEditableCondition();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
