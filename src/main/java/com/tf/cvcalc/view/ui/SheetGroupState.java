package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateGroup;
import com.tf.cvcalc.view.ActiveWindowHolder;

/**
 * Whether several sheets are grouped. It refuses an action that acts on one sheet alone while
 * they are.
 */
public class SheetGroupState implements StateGroup {
    public static final SheetGroupState INSTANCE = new SheetGroupState();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getBook().isGrouped();
    }

    /** @return true while several sheets of the active book are grouped */
    public boolean isActive() {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        return w != null && w.getBook().isGrouped();
    }
}
