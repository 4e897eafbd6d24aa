package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionOwner;

/**
 * Allows an action in a window, also while a cell is edited.
 */
public class CellEditState implements ActionOwner {
    public static final CellEditState INSTANCE = new CellEditState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
