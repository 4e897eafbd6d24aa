/*
 * Gives the book view or text pane that formatting commands act on, from TextFocusTracker, and
 * writes a font size into an attribute set.
 */
package com.tf.cvcalc.view.ui.text;

import javax.swing.JComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Font size of text.
 */
public class TextEditorUtils {
    public static JComponent getFocusedEditor() {
        return TextFocusTracker.getLastFocused();
    }

    public static void setFontSize(SimpleAttributeSet attrs, short size) {
        StyleConstants.setFontSize(attrs, size);
    }
}
