package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateManager;

/**
 * Allows an action while cells, not shapes, are selected.
 */
public class SelectionStateManager implements StateManager {
    public static final SelectionStateManager INSTANCE = new SelectionStateManager();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().hasSelectedShapes();
    }
}
