/*
 * Allows text formatting for any given window; a null window is the only case it refuses.
 */
package com.tf.calc.ctrl;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateManager;

/**
 * Allows text formatting in a window.
 */
public class TextFormatStateManager implements StateManager {
    public static final TextFormatStateManager INSTANCE = new TextFormatStateManager();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
