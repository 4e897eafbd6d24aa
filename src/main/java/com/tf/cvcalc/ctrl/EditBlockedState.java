package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Refuses an action while editing the selection is blocked.
 */
public class EditBlockedState implements ActionState {
    public static final EditBlockedState INSTANCE = new EditBlockedState();

    public boolean allows(CalcWindow w) {
        return w != null && !com.tf.calc.view.action.EditChecks.isEditBlocked(w.getActiveSheet(), w.getActiveSheet().getSelection());
    }
}
