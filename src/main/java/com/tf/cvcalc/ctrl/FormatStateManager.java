package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows a format action in a window.
 */
public class FormatStateManager implements StateManager {
    public static final FormatStateManager INSTANCE = new FormatStateManager();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
