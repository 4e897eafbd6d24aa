package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionState;

/**
 * Refuses an action in full screen view; that view does not exist here.
 */
public class FullScreenState implements ActionState {
    public static final FullScreenState INSTANCE = new FullScreenState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
