package com.tf.calc.view;

/**
 * The grid of a sheet.
 */
public interface CalcSheetPane extends SheetPane {
}
