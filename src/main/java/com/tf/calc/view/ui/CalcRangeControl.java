package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.Control;

/**
 * Allows an action while a cell range is selected.
 */
public class CalcRangeControl implements Control {
    public static final CalcRangeControl INSTANCE = new CalcRangeControl();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().hasSelectedShapes();
    }
}
