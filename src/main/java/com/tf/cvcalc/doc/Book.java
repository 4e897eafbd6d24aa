package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;

/**
 * A book: its sheets and which one is active.
 */
public interface Book extends Workbook {
    int getActiveSheetIndex();

    void setActiveSheetIndex(int index);

    CalcSheet getSheet(int index);

    int getSheetCount();

    /** @return true when several sheets are selected (grouped) */
    boolean hasGroupedSheets();
}
