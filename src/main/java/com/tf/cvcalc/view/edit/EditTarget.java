package com.tf.cvcalc.view.edit;

/**
 * The text being edited outside the cells.
 */
public interface EditTarget {
}
