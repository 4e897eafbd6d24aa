package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionDependency;

/**
 * Allows an action while the window shows its sheet view.
 */
public class SheetViewDependency implements ActionDependency {
    public static final SheetViewDependency INSTANCE = new SheetViewDependency();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
