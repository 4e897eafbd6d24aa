package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import com.tf.cvcalc.ctrl.StateManager;

/**
 * A command named after its class. A command without a body of its own does nothing when fired.
 */
public class BaseCommandAction extends com.tf.cvcalc.view.ui.CalcAction {
    protected BaseCommandAction(StateManager[] managers) {
        super(managers);
    }

    public void actionPerformed(ActionEvent e) {
    }
}
