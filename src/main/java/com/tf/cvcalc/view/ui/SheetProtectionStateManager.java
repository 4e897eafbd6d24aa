package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateManager;

/**
 * Refuses an action while the active sheet is protected.
 */
public class SheetProtectionStateManager implements StateManager {
    public static final SheetProtectionStateManager INSTANCE = new SheetProtectionStateManager();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().isProtected();
    }
}
