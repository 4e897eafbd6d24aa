package com.tf.cvcalc.view.ui.text;

/**
 * Makes the text of shapes bold.
 */
public interface ShapeTextEditor {
    boolean isBold();

    void setBold(boolean bold);
}
