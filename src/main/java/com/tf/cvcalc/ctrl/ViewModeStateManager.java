package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows an action in the normal view.
 */
public class ViewModeStateManager implements StateManager {
    public static final ViewModeStateManager INSTANCE = new ViewModeStateManager();

    public boolean allows(CalcWindow w) {
        return w != null && !w.isPreviewMode();
    }
}
