package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateGroup;

/**
 * Refuses an action while a cell is edited.
 */
public class TextEditingState implements StateGroup {
    public static final TextEditingState INSTANCE = new TextEditingState();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getBookView().isEditing();
    }
}
