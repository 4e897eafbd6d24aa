package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows a format action in a window.
 */
public class FormatDependency implements ActionDependency {
    public static final FormatDependency INSTANCE = new FormatDependency();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
