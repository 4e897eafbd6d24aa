package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionOwner;

/**
 * An action built with the owners (states) that decide when it is enabled.
 */
public abstract class BaseAction extends CalcAction {
    protected BaseAction(String id, ActionOwner[] owners) {
        super(id, owners);
    }
}
