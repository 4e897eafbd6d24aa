package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionState;

/**
 * Announces a changed selection; it refuses nothing.
 */
public class SelectionChangeState implements ActionState {
    public static final SelectionChangeState INSTANCE = new SelectionChangeState();

    public boolean allows(CalcWindow w) {
        return true;
    }
}
