package com.tf.calc.ctrl;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionMode;

/**
 * Allows a format action in a window.
 */
public class FormatMode implements ActionMode {
    public static final FormatMode INSTANCE = new FormatMode();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
