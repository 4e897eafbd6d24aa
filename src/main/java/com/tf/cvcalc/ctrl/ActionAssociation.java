package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Says where an action appears (menu bar, toolbar, key, popup); it never refuses the action.
 */
public interface ActionAssociation extends ActionState {
    default boolean allows(CalcWindow w) {
        return true;
    }
}
