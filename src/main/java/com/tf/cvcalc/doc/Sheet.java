/*
 * Declares what callers read from a calculated sheet (cells by position, two selections, comments,
 * page break flags, bounds and outline) and the two setters for its outline rows.
 */
package com.tf.cvcalc.doc;

import com.tf.calc.doc.SheetOutline;

/**
 * A sheet: its cells, selection, comments, page breaks and outline.
 */
public interface Sheet extends SheetCalc {
    Cell getCell(int row, int col);

    CellSelection getSelection();

    CellSelection getCellSelection();

    SheetComments getComments();

    PageBreakFlags getRowPageBreakFlags();

    PageBreakFlags getColumnPageBreakFlags();

    int getMaxRow();

    int getMaxColumn();

    SheetOutline getOutline();

    boolean hasOutline();

    int getOutlineRow();

    void setOutlineRow(int row);

    void setOutlineLastRow(int row);
}
