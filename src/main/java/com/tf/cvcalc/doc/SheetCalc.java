package com.tf.cvcalc.doc;

/**
 * A sheet whose cells are calculated.
 */
public interface SheetCalc extends SheetBase {
}
