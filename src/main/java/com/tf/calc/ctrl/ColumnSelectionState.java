/*
 * Answers, through its INSTANCE, whether an action may run in a window, judged by the active
 * sheet's selection.
 */
package com.tf.calc.ctrl;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionOwner;

/**
 * Refuses row insertion while whole columns are selected.
 */
public class ColumnSelectionState implements ActionOwner {
    public static final ColumnSelectionState INSTANCE = new ColumnSelectionState();

    public boolean allows(CalcWindow w) {
        // Checked first, a null window refuses before getActiveSheet is reached.
        return w != null && !w.getActiveSheet().getSelection().isWholeColumns(w.getBook());
    }
}
