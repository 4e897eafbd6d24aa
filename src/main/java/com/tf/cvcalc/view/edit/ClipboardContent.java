package com.tf.cvcalc.view.edit;

/**
 * What was cut (or copied) for a later insert.
 */
public interface ClipboardContent {
    /** @return the data cut */
    Object getData();
}
