package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows an action in a window holding a selection.
 */
public class SelectionMode implements ActionMode {
    public static final SelectionMode INSTANCE = new SelectionMode();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
