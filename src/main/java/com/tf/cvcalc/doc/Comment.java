package com.tf.cvcalc.doc;

/**
 * A note attached to a place of a sheet.
 */
public interface Comment {
    String getText();
}
