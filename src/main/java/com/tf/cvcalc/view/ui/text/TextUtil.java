/*
 * Gives the book view or text pane focused last, where formatting acts, and writes a font family
 * name into a Swing attribute set.
 */
package com.tf.cvcalc.view.ui.text;

import javax.swing.JComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Font family of text.
 */
public class TextUtil {
    public static JComponent getFocusedComponent() {
        return TextFocusTracker.getLastFocused();
    }

    public static void setFontFamily(SimpleAttributeSet attrs, String family) {
        StyleConstants.setFontFamily(attrs, family);
    }
}
