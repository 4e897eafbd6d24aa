/*
 * Allows inserting objects whenever a window is given; a null window is the only case refused.
 */
package com.tf.calc.ctrl;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateManager;

/**
 * Allows inserting objects into the active sheet.
 */
public class ObjectInsertStateManager implements StateManager {
    public static final ObjectInsertStateManager INSTANCE = new ObjectInsertStateManager();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
