package com.tf.calc.doc;


import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Hyperlinks;
import com.tf.cvcalc.doc.Worksheet;
import com.tf.drawing.ShapeList;

/**
 * A worksheet of a calc book, with formats that apply to its selection.
 */
public interface Sheet extends Worksheet, com.tf.cvcalc.doc.Sheet {
    boolean isSelected();

    Hyperlinks getHyperlinks();

    /** @return the active range of the selection */
    CellRange getSelectionRange();

    /** @return the selected shapes */
    ShapeList getShapes();

    /** @return the format of the cell */
    CellFormat getStyle(Cell cell);

    void setCellStyleIndex(Cell cell, short index);

    void setFontColor(byte colorIndex);

    void setUnderline(byte type);
}
