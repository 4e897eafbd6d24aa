package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionDependency;

/**
 * Allows an action while a window is active.
 */
public class ActiveWindowDependency implements ActionDependency {
    public static final ActiveWindowDependency INSTANCE = new ActiveWindowDependency();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
