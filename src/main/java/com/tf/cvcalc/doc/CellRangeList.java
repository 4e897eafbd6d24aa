/*
 * Holds an ordered list of cell ranges, an active cell and the index of the active range, and
 * expands the ranges into row or column index lists for hidden-state lookups. setRange resets the
 * list to one range. clear empties the ranges but keeps the active cell, which getActiveRange then
 * returns as a one-cell range. clone copies each range, so changes to the copy do not reach this
 * one.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

import com.tf.calc.doc.CalcSheet;

/**
 * A list of cell ranges with an active cell.
 */
public class CellRangeList implements Cloneable {
    private ArrayList<CellRange> ranges = new ArrayList<CellRange>();
    private int activeRow;
    private int activeCol;
    /**
     * Not checked against the list size when set; getActiveRange clamps it to the last range.
     */
    private int activeRange;

    public CellRangeList() {
    }

    public void add(CellRange r) {
        ranges.add(r);
    }

    public int size() {
        return ranges.size();
    }

    public int getRangeCount() {
        return ranges.size();
    }

    public CellRange getRange(int i) {
        return ranges.get(i);
    }

    public CellRange[] getRanges() {
        return ranges.toArray(new CellRange[0]);
    }

    /** Replaces the ranges by one range whose active cell is the given corner. */
    public void setRange(CellRange r, int row, int col) {
        ranges.clear();
        ranges.add(r);
        activeRange = 0;
        setActiveCell(row, col);
    }

    public void clear() {
        ranges.clear();
        // The active cell is kept, so getActiveRange afterwards returns a one-cell range at it.
        activeRange = 0;
    }

    public int getActiveRow() {
        return activeRow;
    }

    public int getActiveColumn() {
        return activeCol;
    }

    public int getActiveCol() {
        return activeCol;
    }

    public void setActiveCell(int row, int col) {
        activeRow = row;
        activeCol = col;
    }

    public int getSelectedRangeIndex() {
        return activeRange;
    }

    public void setSelectedRangeIndex(int i) {
        activeRange = i;
    }

    public CellRange getActiveRange() {
        // With activeRange 5 and two ranges, Math.min picks index 1, the last range; a negative
        // index still reaches ranges.get and throws.
        return ranges.isEmpty() ? new CellRange(activeRow, activeCol, activeRow, activeCol)
                : ranges.get(Math.min(activeRange, ranges.size() - 1));
    }

    public boolean contains(int row, int col) {
        for (CellRange r : ranges) {
            if (r.contains(row, col)) {
                return true;
            }
        }
        return false;
    }

    /** @return the hidden state of each row of the ranges, in the order of getRowIndexes() */
    public boolean[] getRowState(CalcSheet sheet) {
        int[] rows = getRowIndexes();
        boolean[] state = new boolean[rows.length];
        for (int i = 0; i < rows.length; i++) {
            state[i] = sheet.isRowHidden(rows[i]);
        }
        return state;
    }

    /** @return the hidden state of each column of the ranges, in the order of getColumnIndexes() */
    public boolean[] getColumnState(SheetBase sheet) {
        int[] cols = getColumnIndexes();
        boolean[] state = new boolean[cols.length];
        for (int i = 0; i < cols.length; i++) {
            // The sheet must be a CalcSheet, or the cast throws ClassCastException.
            state[i] = ((CalcSheet) sheet).isColumnHidden(cols[i]);
        }
        return state;
    }

    /** @return every row index the ranges cover */
    public int[] getRowIndexes() {
        return indexes(true);
    }

    /** @return every column index the ranges cover */
    public int[] getColumnIndexes() {
        return indexes(false);
    }

    private int[] indexes(boolean rows) {
        // Ranges are walked in list order and their indexes are not merged, so overlapping ranges
        // repeat indexes: rows 0..2 and 1..3 give 0,1,2,1,2,3.
        List<Integer> l = new ArrayList<Integer>();
        for (CellRange r : ranges) {
            int last = rows ? r.getLastRow() : r.getLastColumn();
            for (int i = rows ? r.getFirstRow() : r.getFirstColumn(); i <= last; i++) {
                l.add(i);
            }
        }
        int[] a = new int[l.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = l.get(i);
        }
        return a;
    }

    public CellRangeList clone() {
        try {
            CellRangeList c = (CellRangeList) super.clone();
            // super.clone would share the list, so the copy gets a new list of cloned ranges.
            c.ranges = new ArrayList<CellRange>();
            for (CellRange r : ranges) {
                c.ranges.add(r.clone());
            }
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
