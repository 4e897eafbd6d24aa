package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateGroup;

/**
 * Refuses an action while a cell is edited.
 */
public class CellEditingState implements StateGroup {
    public static final CellEditingState INSTANCE = new CellEditingState();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getBookView().isEditing();
    }
}
