package com.tf.cvcalc.view.ui.text;

import javax.swing.text.AttributeSet;

/**
 * A text component whose characters carry attributes.
 */
public interface TextComponent {
    AttributeSet getCharacterAttributes();

    void setCharacterAttributes(AttributeSet attributes, boolean replace);
}
