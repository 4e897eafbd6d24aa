package com.tf.cvcalc.view.ui.text;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Colour and underline attributes of text.
 */
public class TextAttributes {
    public static JComponent getActiveTextComponent() {
        return TextFocusTracker.getLastFocused();
    }

    public static void setColorAttribute(MutableAttributeSet attrs, Color color) {
        StyleConstants.setForeground(attrs, color);
    }

    /** @return 1 when underlined, else 0 */
    public static int getUnderlineValue(AttributeSet attrs) {
        return StyleConstants.isUnderline(attrs) ? 1 : 0;
    }

    /** Sets the underline: 0 none, any other value single. */
    public static void setUnderlineAttribute(SimpleAttributeSet attrs, byte type) {
        StyleConstants.setUnderline(attrs, type != 0);
    }
}
