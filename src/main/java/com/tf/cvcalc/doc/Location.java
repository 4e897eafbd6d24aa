package com.tf.cvcalc.doc;

/**
 * A rectangular place in a sheet.
 */
public interface Location {
    int getRow();

    int getRowCount();
}
