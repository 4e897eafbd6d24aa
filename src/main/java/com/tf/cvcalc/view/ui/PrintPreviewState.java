/*
 * Applies the same print preview check as an action state, with false also when no window is
 * active.
 */
package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionState;

/**
 * Refuses an action in print preview.
 */
public class PrintPreviewState implements ActionState {
    public static final PrintPreviewState INSTANCE = new PrintPreviewState();

    /**
     * The short-circuit && keeps isPreviewMode from running on a null window.
     */
    public boolean allows(CalcWindow w) {
        return w != null && !w.isPreviewMode();
    }
}
