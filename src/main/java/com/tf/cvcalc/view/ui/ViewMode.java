package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionMode;

/**
 * Allows an action in a window.
 */
public class ViewMode implements ActionMode {
    public static final ViewMode INSTANCE = new ViewMode();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
