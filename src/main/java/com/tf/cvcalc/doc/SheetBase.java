package com.tf.cvcalc.doc;

/**
 * A sheet of a book.
 */
public interface SheetBase {
}
