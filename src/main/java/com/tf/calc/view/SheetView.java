package com.tf.calc.view;

/**
 * The grid of a sheet.
 */
public interface SheetView extends SheetPane {
}
