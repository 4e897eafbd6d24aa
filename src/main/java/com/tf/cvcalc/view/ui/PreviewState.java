/*
 * Applies one print preview check in both roles, action owner and state group, through one shared
 * INSTANCE.
 */
package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionOwner;
import com.tf.cvcalc.ctrl.StateGroup;

/**
 * Refuses an action in print preview.
 */
public class PreviewState implements ActionOwner, StateGroup {
    public static final PreviewState INSTANCE = new PreviewState();

    /**
     * Gives false for a null window or one in preview mode, and true otherwise.
     */
    public boolean allows(CalcWindow w) {
        return w != null && !w.isPreviewMode();
    }
}
