package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.Control;

/**
 * Allows an action on sheet visibility in a window.
 */
public class SheetVisibilityControl implements Control {
    public static final SheetVisibilityControl INSTANCE = new SheetVisibilityControl();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
