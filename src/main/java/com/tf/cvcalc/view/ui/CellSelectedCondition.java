package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionCondition;

/**
 * Allows an action while cells, not shapes, are selected.
 */
public class CellSelectedCondition implements ActionCondition {
    public static final CellSelectedCondition INSTANCE = new CellSelectedCondition();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().hasSelectedShapes();
    }
}
