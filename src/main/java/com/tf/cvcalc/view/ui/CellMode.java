package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionMode;

/**
 * Allows an action while a window shows a sheet; Align Right also acts on selected shapes.
 */
public class CellMode implements ActionMode {
    public static final CellMode INSTANCE = new CellMode();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
