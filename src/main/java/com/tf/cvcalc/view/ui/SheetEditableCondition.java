package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionCondition;

/**
 * Refuses an action while the active sheet is protected.
 */
public class SheetEditableCondition implements ActionCondition {
    public static final SheetEditableCondition INSTANCE = new SheetEditableCondition();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().isProtected();
    }
}
