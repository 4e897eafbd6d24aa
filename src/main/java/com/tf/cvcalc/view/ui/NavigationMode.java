package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionMode;

/**
 * Allows an action while the window can be navigated.
 */
public class NavigationMode implements ActionMode {
    public static final NavigationMode INSTANCE = new NavigationMode();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
