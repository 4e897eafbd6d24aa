package com.tf.cvcalc.view.ui;

import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.JComboBox;

/**
 * A combo box of a toolbar. It shows a value of the active cell; its actions run when the user
 * picks another value.
 */
public class CalcComboBox extends JComboBox<String> {
    private Object shown;

    public CalcComboBox(String name, String[] items) {
        super(items);
        setName(name);
        setFocusable(false);
        setMaximumSize(getPreferredSize());
    }

    /** Shows the value without running the box's actions. */
    public void showValue(Object value) {
        ActionListener[] listeners = getActionListeners();
        for (ActionListener l : listeners) {
            removeActionListener(l);
        }
        setSelectedItem(value);
        shown = value;
        for (ActionListener l : listeners) {
            addActionListener(l);
        }
    }

    /** @return true when the selected value is not the one shown for the active cell */
    public boolean isSelectionChanged() {
        return !Objects.equals(getSelectedItem(), shown);
    }
}
