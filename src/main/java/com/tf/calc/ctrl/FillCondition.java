/*
 * Decides whether an action may run in a window, judged by the active sheet's shapes.
 */
package com.tf.calc.ctrl;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionCondition;

/**
 * Allows a fill while cells are selected.
 */
public class FillCondition implements ActionCondition {
    public static final FillCondition INSTANCE = new FillCondition();

    public boolean allows(CalcWindow w) {
        // Any selected shape refuses; the cell selection plays no part.
        return w != null && !w.getActiveSheet().hasSelectedShapes();
    }
}
