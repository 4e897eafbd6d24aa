package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.Control;

/**
 * Allows a sheet action in a window.
 */
public class SheetControl implements Control {
    public static final SheetControl INSTANCE = new SheetControl();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
