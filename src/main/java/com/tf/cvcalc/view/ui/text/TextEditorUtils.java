package com.tf.cvcalc.view.ui.text;

import javax.swing.JComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Font size of text, and the text component in use.
 */
public class TextEditorUtils {
    /** @see TextFocusTracker#getLastFocused() */
    public static JComponent getFocusedEditor() {
        return TextFocusTracker.getLastFocused();
    }

    /** Sets the font size in points. */
    public static void setFontSize(SimpleAttributeSet attrs, short size) {
        StyleConstants.setFontSize(attrs, size);
    }
}
