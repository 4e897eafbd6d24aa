package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;

/**
 * A sheet of cells.
 */
public interface Worksheet extends SheetBase {
    /** @return the cells of the sheet */
    CalcSheet getCellData();

    boolean isVisible();

    /** @return the number of columns a virtual view shows, 0 when it shows them all */
    int getExtent();

    void setExtent(int extent);

    void setViewExtent(int extent);
}
