package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateGroup;

/**
 * Refuses an action while a shape is selected.
 */
public class ShapeSelectionState implements StateGroup {
    public static final ShapeSelectionState INSTANCE = new ShapeSelectionState();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().hasSelectedShapes();
    }
}
