package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionDependency;

/**
 * Allows an action while the window shows its sheet view.
 */
public class CalcViewDependency implements ActionDependency {
    public static final CalcViewDependency INSTANCE = new CalcViewDependency();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
