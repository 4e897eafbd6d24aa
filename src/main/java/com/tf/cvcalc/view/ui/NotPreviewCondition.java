/*
 * Refuses an action when no window is active, or while that window is in print preview.
 */
package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionCondition;

/**
 * Refuses an action in print preview.
 */
public class NotPreviewCondition implements ActionCondition {
    public static final NotPreviewCondition INSTANCE = new NotPreviewCondition();

    /**
     * Null is tested first, so isPreviewMode is never called on a missing window.
     */
    public boolean allows(CalcWindow w) {
        return w != null && !w.isPreviewMode();
    }
}
