package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionDependency;

/**
 * Allows an action in a window holding a selection.
 */
public class SelectionDependency implements ActionDependency {
    public static final SelectionDependency INSTANCE = new SelectionDependency();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
