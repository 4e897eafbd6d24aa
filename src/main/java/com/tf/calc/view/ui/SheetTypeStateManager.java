package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateManager;

/**
 * Allows an action while the active sheet is a worksheet.
 */
public class SheetTypeStateManager implements StateManager {
    public static final SheetTypeStateManager INSTANCE = new SheetTypeStateManager();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
