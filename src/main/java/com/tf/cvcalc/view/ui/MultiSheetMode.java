package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionMode;

/**
 * Allows an action on one or several selected sheets.
 */
public class MultiSheetMode implements ActionMode {
    public static final MultiSheetMode INSTANCE = new MultiSheetMode();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
