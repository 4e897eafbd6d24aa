package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateManager;

/**
 * Allows an action while a data range is selected.
 */
public class DataRangeStateManager implements StateManager {
    public static final DataRangeStateManager INSTANCE = new DataRangeStateManager();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().hasSelectedShapes();
    }
}
