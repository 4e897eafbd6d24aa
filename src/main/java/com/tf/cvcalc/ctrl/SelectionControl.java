package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows an action in a window holding a selection.
 */
public class SelectionControl implements Control {
    public static final SelectionControl INSTANCE = new SelectionControl();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
