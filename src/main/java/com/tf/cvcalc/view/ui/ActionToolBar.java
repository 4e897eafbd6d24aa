package com.tf.cvcalc.view.ui;

import java.awt.Component;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;

import com.tf.common.control.ToolBar;

/**
 * A toolbar of actions: a button (or toggle button) per action, and other controls.
 */
public class ActionToolBar extends ToolBar implements Formatting {
    private final Map<Action, AbstractButton> buttons = new IdentityHashMap<Action, AbstractButton>();

    public ActionToolBar(String name) {
        super(name);
    }

    /** Adds a button for the action; a toggle button keeps its pressed state. */
    public AbstractButton addAction(CalcAction action, boolean toggle) {
        action.install();
        AbstractButton b = toggle ? new JToggleButton(action) : new JButton(action);
        b.setFocusable(false);
        b.setName(action.getId());
        buttons.put(action, b);
        add(b);
        return b;
    }

    public AbstractButton getButton(Action action) {
        return buttons.get(action);
    }

    public Component getComponentFor(Action action) {
        return buttons.get(action);
    }
}
