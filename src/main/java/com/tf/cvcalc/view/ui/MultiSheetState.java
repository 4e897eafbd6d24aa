package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateGroup;

/**
 * Allows an action while several sheets are grouped.
 */
public class MultiSheetState implements StateGroup {
    public static final MultiSheetState INSTANCE = new MultiSheetState();

    public boolean allows(CalcWindow w) {
        return w != null && w.getBook().isGrouped();
    }
}
