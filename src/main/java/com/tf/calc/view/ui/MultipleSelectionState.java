package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionState;

/**
 * Refuses an action while several ranges are selected.
 */
public class MultipleSelectionState implements ActionState {
    public static final MultipleSelectionState INSTANCE = new MultipleSelectionState();

    public boolean allows(CalcWindow w) {
        return w != null && w.getActiveSheet().getSelection().getRangeCount() <= 1;
    }
}
