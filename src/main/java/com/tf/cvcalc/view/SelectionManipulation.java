package com.tf.cvcalc.view;

/**
 * Moves the active cell of a selection.
 */
public interface SelectionManipulation {
    void moveUp();

    /** Moves up inside the selected range. */
    void moveUpInSelection();
}
