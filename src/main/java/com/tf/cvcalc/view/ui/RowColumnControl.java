package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.Control;

/**
 * Allows a row or column action while cells are selected.
 */
public class RowColumnControl implements Control {
    public static final RowColumnControl INSTANCE = new RowColumnControl();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().hasSelectedShapes();
    }
}
