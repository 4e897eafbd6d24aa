package com.tf.cvcalc.view;

/**
 * A window showing a book.
 */
public interface SpreadsheetWindow extends Window {
}
