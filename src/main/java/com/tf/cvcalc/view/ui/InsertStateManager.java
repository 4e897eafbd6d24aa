/*
 * Enables an action whenever a window is active: allows(w) is true for every non-null window.
 */
package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateManager;

/**
 * Allows inserting into the active sheet.
 */
public class InsertStateManager implements StateManager {
    public static final InsertStateManager INSTANCE = new InsertStateManager();

    /**
     * The sheet and selection are never checked, so only a missing window gives false.
     */
    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
