package com.tf.calc.view;

import com.tf.cvcalc.view.BookViewBase;

/**
 * The view of a calc book.
 */
public interface BookView extends BookViewBase {
}
