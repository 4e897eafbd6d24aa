package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateManager;

/**
 * Refuses an action while a cell is edited.
 */
public class CellEditingStateManager implements StateManager {
    public static final CellEditingStateManager INSTANCE = new CellEditingStateManager();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getBookView().isEditing();
    }
}
