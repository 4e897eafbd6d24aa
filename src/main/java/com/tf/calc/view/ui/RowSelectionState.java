package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionOwner;

/**
 * Allows an action while cells, not shapes, are selected.
 */
public class RowSelectionState implements ActionOwner {
    public static final RowSelectionState INSTANCE = new RowSelectionState();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().hasSelectedShapes();
    }
}
