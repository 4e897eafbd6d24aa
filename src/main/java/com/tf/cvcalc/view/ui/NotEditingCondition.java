package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionCondition;

/**
 * Refuses an action while a cell is edited.
 */
public class NotEditingCondition implements ActionCondition {
    public static final NotEditingCondition INSTANCE = new NotEditingCondition();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getBookView().isEditing();
    }
}
