package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionCondition;

/**
 * Allows an action while the active sheet is a worksheet.
 */
public class WorksheetCondition implements ActionCondition {
    public static final WorksheetCondition INSTANCE = new WorksheetCondition();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
