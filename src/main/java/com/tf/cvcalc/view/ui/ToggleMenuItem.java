package com.tf.cvcalc.view.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * A check item that fires one action when it is checked and another when it is unchecked, with
 * itself as the event source.
 */
public class ToggleMenuItem extends JCheckBoxMenuItem {
    private final CalcAction[] actions;

    public ToggleMenuItem(CalcAction whenChecked, CalcAction whenUnchecked) {
        actions = new CalcAction[] { whenChecked, whenUnchecked };
        whenChecked.install();
        setText(whenChecked.getText());
        setName(whenChecked.getId());
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CalcAction a = isSelected() ? whenChecked : whenUnchecked;
                if (a.isEnabled()) {
                    a.actionPerformed(new ActionEvent(ToggleMenuItem.this, ActionEvent.ACTION_PERFORMED, a.getId()));
                } else {
                    setSelected(!isSelected());
                }
            }
        });
    }

    /** @return the action fired when checked, then the one fired when unchecked */
    public CalcAction[] getToggleActions() {
        return actions.clone();
    }
}
