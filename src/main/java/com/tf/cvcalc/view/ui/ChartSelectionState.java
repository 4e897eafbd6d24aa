package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateGroup;

/**
 * Refuses an action while a chart is selected; no charts exist here.
 */
public class ChartSelectionState implements StateGroup {
    public static final ChartSelectionState INSTANCE = new ChartSelectionState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
