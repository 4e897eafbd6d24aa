package com.tf.cvcalc.doc;

/**
 * A book of worksheets.
 */
public interface Workbook extends Document {
}
