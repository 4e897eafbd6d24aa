/*
 * Gives the book view or text pane focused last, where formatting acts, and reads or writes the
 * strikethrough flag of a Swing attribute set through StyleConstants.
 */
package com.tf.cvcalc.view.ui.text;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Strikethrough of text.
 */
public class TextStyles {
    public static JComponent getFocusedComponent() {
        return TextFocusTracker.getLastFocused();
    }

    public static boolean hasStrikethrough(AttributeSet attrs) {
        return StyleConstants.isStrikeThrough(attrs);
    }

    public static void applyStrikethrough(SimpleAttributeSet attrs, boolean strike) {
        StyleConstants.setStrikeThrough(attrs, strike);
    }
}
