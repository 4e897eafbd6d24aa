/*
 * Its one shared instance allows an action for any window that is given and refuses it when the
 * window is null.
 */
package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.Control;

/**
 * Allows an action in a window.
 */
public class ViewControl implements Control {
    public static final ViewControl INSTANCE = new ViewControl();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
