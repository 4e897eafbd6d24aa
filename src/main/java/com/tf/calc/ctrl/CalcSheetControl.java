package com.tf.calc.ctrl;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.Control;

/**
 * Allows an action in a window showing a sheet.
 */
public class CalcSheetControl implements Control {
    public static final CalcSheetControl INSTANCE = new CalcSheetControl();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
