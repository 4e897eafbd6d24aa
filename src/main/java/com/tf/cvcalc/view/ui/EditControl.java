package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.Control;

/**
 * Allows an edit action in a window.
 */
public class EditControl implements Control {
    public static final EditControl INSTANCE = new EditControl();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
