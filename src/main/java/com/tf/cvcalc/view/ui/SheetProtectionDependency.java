package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionDependency;

/**
 * Refuses an action while the active sheet is protected.
 */
public class SheetProtectionDependency implements ActionDependency {
    public static final SheetProtectionDependency INSTANCE = new SheetProtectionDependency();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().isProtected();
    }
}
