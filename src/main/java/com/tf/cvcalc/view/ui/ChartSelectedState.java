package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionState;

/**
 * Refuses an action while a chart is selected; no charts exist here.
 */
public class ChartSelectedState implements ActionState {
    public static final ChartSelectedState INSTANCE = new ChartSelectedState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
