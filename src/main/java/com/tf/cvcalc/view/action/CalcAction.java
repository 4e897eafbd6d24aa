package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.StateGroup;

/**
 * An action named after its class, built with the state groups that decide when it is enabled.
 */
public abstract class CalcAction extends com.tf.cvcalc.view.ui.CalcAction {
    protected CalcAction(StateGroup[] groups) {
        super(groups);
    }
}
