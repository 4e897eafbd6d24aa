package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.StateGroup;

/**
 * An action built with a name and the state groups that decide when it is enabled.
 */
public abstract class CalcNamedAction extends CalcAction {
    protected CalcNamedAction(String name, StateGroup[] groups) {
        super(name, groups);
    }
}
