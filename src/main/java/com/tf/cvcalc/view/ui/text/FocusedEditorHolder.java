package com.tf.cvcalc.view.ui.text;

import javax.swing.JComponent;

/**
 * Gives the cell editor that takes the typing while a cell is edited.
 */
public class FocusedEditorHolder {
    public static JComponent get() {
        return TextFocusTracker.getCellEditor();
    }
}
