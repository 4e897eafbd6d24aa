package com.tf.cvcalc.view;

/**
 * The view of a book.
 */
public interface BookView extends BookViewBase {
}
