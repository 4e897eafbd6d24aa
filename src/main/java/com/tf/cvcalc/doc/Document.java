package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;

/**
 * A document: a book of sheets.
 */
public interface Document {
    CalcSheet getActiveSheet();
}
