package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.action.EditContext;
import com.tf.cvcalc.ctrl.ActionState;

/**
 * Refuses an action while several ranges are selected, unless cut cells wait (the action tells).
 */
public class MultipleSelectionState implements ActionState {
    public static final MultipleSelectionState INSTANCE = new MultipleSelectionState();

    public boolean allows(CalcWindow w) {
        return w != null && w.getActiveSheet().getSelection().getRangeCount() <= 1
                || EditContext.getClipboardContent() != null;
    }
}
