package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import com.tf.cvcalc.ctrl.ActionMode;

/**
 * A group of actions shown together (the sheet tab popup's group). Firing the group itself does
 * nothing; its members are fired one by one.
 */
public class ActionGroup extends com.tf.cvcalc.view.ui.CalcAction {
    protected ActionGroup(ActionMode[] modes) {
        super(modes);
    }

    public void actionPerformed(ActionEvent e) {
    }
}
