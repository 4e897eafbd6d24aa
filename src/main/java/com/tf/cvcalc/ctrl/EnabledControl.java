package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows an action in a window.
 */
public class EnabledControl implements Control {
    public static final EnabledControl INSTANCE = new EnabledControl();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
