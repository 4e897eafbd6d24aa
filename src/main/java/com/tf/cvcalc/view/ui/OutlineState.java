package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionOwner;

/**
 * Allows an action while the active sheet has an outline.
 */
public class OutlineState implements ActionOwner {
    public static final OutlineState INSTANCE = new OutlineState();

    public boolean allows(CalcWindow w) {
        return w != null && w.getActiveSheet().hasOutline();
    }
}
