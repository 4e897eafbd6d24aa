package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * The root of every kind of state an action is built with. Each state answers one question for
 * the active window: may the action run now?
 */
public interface ActionState {
    /**
     * @param w the active window, or null when none is active
     * @return true when an action holding this state may run
     */
    boolean allows(CalcWindow w);
}
