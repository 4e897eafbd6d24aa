package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.Formatter;

/**
 * A cell of a sheet: its place, its value or formula, and the index of its format in the
 * sheet's format table.
 */
public class Cell implements Cloneable {
    private final CalcSheet sheet;
    private int row;
    private int col;
    private Object value;
    private String formula;
    private int format;
    private RichText richText;

    public Cell(CalcSheet sheet, int row, int col) {
        this.sheet = sheet;
        this.row = row;
        this.col = col;
    }

    public CalcSheet getSheet() {
        return sheet;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    /** @return the column of the cell */
    public int getIndex() {
        return col;
    }

    /** @return the number of columns the cell spans */
    public int getSize() {
        return 1;
    }

    public void moveTo(int row, int col) {
        this.row = row;
        this.col = col;
    }

    /** @return the value: a Double, String, Boolean, an error text starting with '#', or null */
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** @return the formula without its leading '=', or null */
    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    /** @return the characters' own font attributes of a text value, or null */
    public RichText getRichText() {
        return richText;
    }

    public void setRichText(RichText richText) {
        this.richText = richText;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public boolean isEmpty() {
        return value == null && formula == null;
    }

    /** @return the text typed to make this cell: its formula with '=', or its value */
    public String getInput() {
        if (formula != null) {
            return "=" + formula;
        }
        return value instanceof Double ? Formatter.format(value, "General") : value == null ? "" : value.toString();
    }

    /** @return the text the cell shows under its number format */
    public String getText() {
        return Formatter.format(value, sheet == null ? "General" : getStyle().getNumberFormat());
    }

    public boolean isLocked() {
        return sheet == null || sheet.getCellFormat(row, col).isLocked();
    }

    /** @return a copy of the cell's format */
    public CellFormat getStyle() {
        return sheet.getCellFormat(row, col).clone();
    }

    public Cell copy(CalcSheet owner) {
        Cell c = new Cell(owner, row, col);
        c.value = value;
        c.formula = formula;
        c.format = format;
        c.richText = richText;
        return c;
    }
}
