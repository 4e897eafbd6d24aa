package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;

/**
 * The state of the sheet tabs: which sheets are visible and selected.
 */
public class SheetTabState implements ActionState {
    public static final SheetTabState INSTANCE = new SheetTabState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }

    /** Repaints the tabs and lets the actions recompute after the tabs changed. */
    public void update() {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        if (w != null) {
            w.getBookView().getSheetTabs().repaint();
        }
        CalcAction.fireControlChanged(this);
    }
}
