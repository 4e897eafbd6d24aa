package com.tf.cvcalc.view.ui.text;

import javax.swing.JComponent;

/**
 * Gives the open cell editor.
 */
public class CellEditorRegistry {
    public static JComponent getEditor() {
        return TextFocusTracker.getCellEditor();
    }
}
