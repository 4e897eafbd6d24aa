package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionMode;

/**
 * Allows an action while cells, not shapes, are selected.
 */
public class CellMode implements ActionMode {
    public static final CellMode INSTANCE = new CellMode();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().hasSelectedShapes();
    }
}
