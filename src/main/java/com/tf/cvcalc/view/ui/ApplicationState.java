package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateGroup;

/**
 * Allows an action while the application shows a window.
 */
public class ApplicationState implements StateGroup {
    public static final ApplicationState INSTANCE = new ApplicationState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
