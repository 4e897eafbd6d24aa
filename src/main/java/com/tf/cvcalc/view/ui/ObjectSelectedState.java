package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionState;

/**
 * Refuses an action while a shape is selected.
 */
public class ObjectSelectedState implements ActionState {
    public static final ObjectSelectedState INSTANCE = new ObjectSelectedState();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().hasSelectedShapes();
    }
}
