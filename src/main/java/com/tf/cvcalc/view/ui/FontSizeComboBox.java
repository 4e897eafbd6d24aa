package com.tf.cvcalc.view.ui;

/**
 * The editable font size box: a size is picked from the list or typed and committed with Enter.
 */
public class FontSizeComboBox extends CalcComboBox {
    private static final String[] SIZES = { "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26",
            "28", "36", "48", "72" };

    private Object previous = "11";
    private boolean changed;

    public FontSizeComboBox(String name) {
        super(name, SIZES);
        setEditable(true);
        setFocusable(true);
        // as wide as before it became editable, so the toolbar has room for every control
        setPreferredSize(getMaximumSize());
    }

    public void showValue(Object value) {
        previous = value;
        super.showValue(value);
    }

    /** Enter in the editor fires a change and then an edit of the value: the action runs once. */
    protected void fireActionEvent() {
        boolean edited = "comboBoxEdited".equals(getActionCommand());
        if (!edited || !changed) {
            super.fireActionEvent();
        }
        changed = !edited;
    }

    /** @return true when a value was picked or typed and committed */
    public boolean isValueCommitted() {
        return getSelectedItem() != null && !getSelectedItem().equals(previous);
    }

    /** Shows the value the box showed before, again. */
    public void restoreSelection(boolean quietly) {
        if (quietly) {
            showValue(previous);
        } else {
            setSelectedItem(previous);
        }
    }
}
