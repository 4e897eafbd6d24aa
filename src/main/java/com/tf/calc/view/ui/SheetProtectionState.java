package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateGroup;

/**
 * Refuses an action while the active sheet is protected.
 */
public class SheetProtectionState implements StateGroup {
    public static final SheetProtectionState INSTANCE = new SheetProtectionState();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().isProtected();
    }
}
