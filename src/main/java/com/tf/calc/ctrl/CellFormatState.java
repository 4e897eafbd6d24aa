package com.tf.calc.ctrl;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateGroup;

/**
 * Allows an action while the active sheet holds cells to format.
 */
public class CellFormatState implements StateGroup {
    public static final CellFormatState INSTANCE = new CellFormatState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
