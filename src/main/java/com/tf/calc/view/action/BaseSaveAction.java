package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateManager;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;

/**
 * The base of the save commands: a pending cell edit is committed before the save.
 */
public abstract class BaseSaveAction extends CalcAction {
    protected BaseSaveAction(String id, StateManager[] managers) {
        super(id, managers);
    }

    public void actionPerformed(ActionEvent e) {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        if (w != null) {
            w.getBookView().stopEditing();
        }
        performAction(e);
    }

    /** Saves, once the cell edit is committed. */
    protected abstract void performAction(ActionEvent e);
}
