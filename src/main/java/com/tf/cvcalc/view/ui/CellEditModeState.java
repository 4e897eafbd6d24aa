package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionState;

/**
 * Refuses an action while a cell is edited.
 */
public class CellEditModeState implements ActionState {
    public static final CellEditModeState INSTANCE = new CellEditModeState();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getBookView().isEditing();
    }
}
