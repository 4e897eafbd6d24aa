package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateManager;

/**
 * Allows an action while a window is active.
 */
public class ActiveWindowStateManager implements StateManager {
    public static final ActiveWindowStateManager INSTANCE = new ActiveWindowStateManager();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
