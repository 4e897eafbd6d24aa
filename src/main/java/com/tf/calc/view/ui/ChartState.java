package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionOwner;

/**
 * Refuses an action while a chart is edited; no chart editing exists here.
 */
public class ChartState implements ActionOwner {
    public static final ChartState INSTANCE = new ChartState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
