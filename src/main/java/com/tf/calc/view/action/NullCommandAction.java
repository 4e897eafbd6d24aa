package com.tf.calc.view.action;

import com.tf.cvcalc.ctrl.StateManager;
import com.tf.cvcalc.view.action.BaseCommandAction;

/**
 * Command action whose shared instance has no state managers.
 */
public class NullCommandAction extends BaseCommandAction {

    /**
     * Shared instance built with a null manager array rather than an empty one.
     */
    public static final NullCommandAction INSTANCE = new NullCommandAction(null);

    /**
     * Constructs this action.
     */
    public NullCommandAction(StateManager[] managers) {
        super(managers);
    }
}
