package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionMode;

/**
 * Allows an action while the active sheet has an outline.
 */
public class OutlineMode implements ActionMode {
    public static final OutlineMode INSTANCE = new OutlineMode();

    public boolean allows(CalcWindow w) {
        return w != null && w.getActiveSheet().hasOutline();
    }
}
