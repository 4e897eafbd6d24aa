package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;

/**
 * A rectangle of cells, rows row1..row2 and columns col1..col2, both inclusive.
 */
public class CellRange implements Location, Cloneable {
    private int row1;
    private int col1;
    private int row2;
    private int col2;

    public CellRange(int row1, int col1, int row2, int col2) {
        set(row1, col1, row2, col2);
    }

    public void set(int r1, int c1, int r2, int c2) {
        row1 = Math.min(r1, r2);
        row2 = Math.max(r1, r2);
        col1 = Math.min(c1, c2);
        col2 = Math.max(c1, c2);
    }

    public int getRow1() {
        return row1;
    }

    public int getRow2() {
        return row2;
    }

    public int getCol1() {
        return col1;
    }

    public int getCol2() {
        return col2;
    }

    public int getRow() {
        return row1;
    }

    public int getFirstRow() {
        return row1;
    }

    public int getStartRow() {
        return row1;
    }

    public int getLastRow() {
        return row2;
    }

    public int getFirstCol() {
        return col1;
    }

    public int getFirstColumn() {
        return col1;
    }

    public int getStartColumn() {
        return col1;
    }

    public int getLastCol() {
        return col2;
    }

    public int getLastColumn() {
        return col2;
    }

    public int getRowCount() {
        return row2 - row1 + 1;
    }

    public int getColCount() {
        return col2 - col1 + 1;
    }

    public boolean contains(int row, int col) {
        return row >= row1 && row <= row2 && col >= col1 && col <= col2;
    }

    public boolean intersects(CellRange r) {
        return r.row1 <= row2 && r.row2 >= row1 && r.col1 <= col2 && r.col2 >= col1;
    }

    /** @return true when the range covers whole columns (every row) */
    public boolean isFullColumn(CalcSheet sheet) {
        return row1 == 0 && row2 >= sheet.getMaxRow();
    }

    /** @return true when the range covers whole rows (every column) */
    public boolean isFullRow(CalcSheet sheet) {
        return col1 == 0 && col2 >= sheet.getMaxColumn();
    }

    public boolean isColumnSelection(CalcSheet sheet) {
        return isFullColumn(sheet);
    }

    public boolean isRowSelection(CalcSheet sheet) {
        return isFullRow(sheet);
    }

    /** @return true when the sheet is protected and a cell of the range is locked */
    public boolean isProtected(Sheet sheet) {
        CalcSheet s = (CalcSheet) sheet;
        return s.isProtected() && s.getCell(row1, col1).isLocked();
    }

    /**
     * @return true when cells cut from this range can be inserted at dest by shifting the cells
     *         there down: dest starts in the same column, outside the cut rows
     */
    public boolean allowsShiftDown(CellRange dest) {
        return dest.col1 == col1 && (dest.row1 < row1 || dest.row1 > row2);
    }

    /** @return true when cut cells can be inserted at dest by shifting the cells there right */
    public boolean allowsShiftRight(CellRange dest) {
        return dest.row1 == row1 && (dest.col1 < col1 || dest.col1 > col2);
    }

    /** @return the number of cells across the range: one per column of its first row */
    public int getCellCount() {
        return getColCount();
    }

    /** @return the cell of the first row in the range's i-th column */
    public Cell getCell(int i) {
        return new Cell(null, row1, col1 + i);
    }

    public CellRange clone() {
        try {
            return (CellRange) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof CellRange)) {
            return false;
        }
        CellRange r = (CellRange) o;
        return r.row1 == row1 && r.row2 == row2 && r.col1 == col1 && r.col2 == col2;
    }

    public int hashCode() {
        return ((row1 * 31 + col1) * 31 + row2) * 31 + col2;
    }

    public String toString() {
        return "R" + (row1 + 1) + "C" + (col1 + 1) + ":R" + (row2 + 1) + "C" + (col2 + 1);
    }
}
