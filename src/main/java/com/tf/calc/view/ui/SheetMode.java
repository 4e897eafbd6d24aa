package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionMode;

/**
 * Allows an action while the active sheet is a worksheet.
 */
public class SheetMode implements ActionMode {
    public static final SheetMode INSTANCE = new SheetMode();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
