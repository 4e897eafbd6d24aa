package com.tf.cvcalc.view;

/**
 * The application that owns the book windows.
 */
public interface CalcApplication extends com.tf.cvcalc.doc.CalcApplication {
}
