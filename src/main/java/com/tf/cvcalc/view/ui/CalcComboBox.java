package com.tf.cvcalc.view.ui;

import java.util.Objects;

import javax.swing.JComboBox;

/**
 * A combo box of a toolbar. It shows a value of the active cell; its actions run when the user
 * picks another value.
 */
public class CalcComboBox extends JComboBox<String> {
    private Object shown;
    private boolean quiet;

    public CalcComboBox(String name, String[] items) {
        super(items);
        setName(name);
        setFocusable(false);
        setMaximumSize(getPreferredSize());
    }

    /** Shows the value without running the box's actions. */
    public void showValue(Object value) {
        quiet = true;
        setSelectedItem(value);
        quiet = false;
        shown = value;
    }

    protected void fireActionEvent() {
        if (!quiet) {
            super.fireActionEvent();
        }
    }

    /** @return true when the selected value is not the one shown for the active cell */
    public boolean isSelectionChanged() {
        return !Objects.equals(getSelectedItem(), shown);
    }
}
