package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionOwner;

/**
 * Allows an action while a window is open.
 */
public class WindowState implements ActionOwner {
    public static final WindowState INSTANCE = new WindowState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
