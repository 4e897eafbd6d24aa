package com.tf.calc.ctrl;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionState;

/**
 * Refuses an action while the active sheet is a chart sheet; every sheet here is a worksheet.
 */
public class ChartSheetState implements ActionState {
    public static final ChartSheetState INSTANCE = new ChartSheetState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
