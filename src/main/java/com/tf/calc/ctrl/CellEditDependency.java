package com.tf.calc.ctrl;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionDependency;

/**
 * Allows an action in a window, whether or not a cell is being edited.
 */
public class CellEditDependency implements ActionDependency {
    public static final CellEditDependency INSTANCE = new CellEditDependency();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
