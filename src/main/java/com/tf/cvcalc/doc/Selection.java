package com.tf.cvcalc.doc;

/**
 * The selection of a sheet: its ranges and its active cell.
 */
public interface Selection {
    int getActiveRow();

    int getActiveColumn();

    CellRange getActiveRange();

    int getRangeCount();

    boolean isWholeSheet(Book book);

    boolean isWholeColumns(Book book);

    boolean isWholeRows(Book book);

    Object clone();
}
