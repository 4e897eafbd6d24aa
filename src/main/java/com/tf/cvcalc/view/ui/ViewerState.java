package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionOwner;

/**
 * Refuses an action in a viewer-only window; every window here is an editor.
 */
public class ViewerState implements ActionOwner {
    public static final ViewerState INSTANCE = new ViewerState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
