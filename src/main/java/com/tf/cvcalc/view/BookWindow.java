package com.tf.cvcalc.view;

/**
 * A window showing a book.
 */
public interface BookWindow extends Window {
}
