package com.tf.cvcalc.view;

/**
 * A window showing a book.
 */
public interface DocumentWindow extends Window {
}
