package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.Control;

/**
 * An action built with the controls that decide when it is enabled.
 */
public abstract class ViewActionBase extends CalcAction {
    protected ViewActionBase(String id, Control[] controls) {
        super(id, controls);
    }
}
