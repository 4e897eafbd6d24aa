/*
 * Allows an action only for a non-null window whose active sheet is not in page break preview.
 */
package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionState;

/**
 * Refuses an action in page break preview.
 */
public class PageBreakPreviewState implements ActionState {
    public static final PageBreakPreviewState INSTANCE = new PageBreakPreviewState();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().isPageBreakPreview();
    }
}
