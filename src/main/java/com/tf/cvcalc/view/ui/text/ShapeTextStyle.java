package com.tf.cvcalc.view.ui.text;

/**
 * Makes the text of shapes italic.
 */
public interface ShapeTextStyle {
    boolean isTextItalic();

    void setTextItalic(boolean italic);
}
