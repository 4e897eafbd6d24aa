package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.SpanList;

/**
 * The outline of a sheet: the group level of each row and column, and the summary rows and
 * columns whose detail is collapsed.
 */
public class SheetOutline implements OutlineModel, Cloneable {
    public static final int MAX_LEVEL = 7;

    private final CalcSheet sheet;
    private SpanList rowLevels = new SpanList();
    private SpanList colLevels = new SpanList();
    private SpanList rowCollapsed = new SpanList();
    private SpanList colCollapsed = new SpanList();

    public SheetOutline(CalcSheet sheet) {
        this.sheet = sheet;
    }

    private SpanList levels(boolean rows) {
        return rows ? rowLevels : colLevels;
    }

    public int getLevel(boolean rows, int index) {
        return levels(rows).get(index, 0);
    }

    /** @return the deepest level of the rows (or columns) */
    public int getMaxLevel(boolean rows) {
        int max = 0;
        for (int v : levels(rows).entries().values()) {
            max = Math.max(max, v);
        }
        return max;
    }

    public boolean hasGroups(boolean rows) {
        return !levels(rows).isEmpty();
    }

    public void group(CellSelection selection, boolean rows) {
        change(selection.getActiveRange(), rows, 1);
    }

    /** Takes the rows (or columns) of the selection's active range one level up. */
    public void ungroup(CellSelection selection, boolean rows) {
        change(selection.getActiveRange(), rows, -1);
    }

    private void change(CellRange r, boolean rows, int step) {
        SpanList l = levels(rows);
        int first = rows ? r.getFirstRow() : r.getFirstColumn();
        int last = rows ? r.getLastRow() : r.getLastColumn();
        for (int i = first; i <= last; i++) {
            int v = Math.max(0, Math.min(MAX_LEVEL, l.get(i, 0) + step));
            if (v == 0) {
                l.remove(i);
            } else {
                l.set(i, v);
            }
        }
    }

    /** Removes every group. @return true when there was one */
    public boolean clear() {
        boolean had = hasGroups(true) || hasGroups(false);
        rowLevels = new SpanList();
        colLevels = new SpanList();
        rowCollapsed = new SpanList();
        colCollapsed = new SpanList();
        return had;
    }

    public boolean isCollapsed(boolean rows, int index) {
        return (rows ? rowCollapsed : colCollapsed).has(index);
    }

    public void setCollapsed(boolean rows, int index, boolean collapsed) {
        SpanList l = rows ? rowCollapsed : colCollapsed;
        if (collapsed && index >= 0) {
            l.set(index, 1);
        } else {
            l.remove(index);
        }
    }

    /** Moves the levels at index at and after it by count. */
    public void shift(boolean rows, int at, int count) {
        levels(rows).shift(at, count);
        (rows ? rowCollapsed : colCollapsed).shift(at, count);
    }

    public void collectDetailAbove(CellRangeList list, CalcSheet s, int first, int last) {
        collect(list, true, first, last, false);
    }

    public void collectDetailBelow(CellRangeList list, CalcSheet s, int first, int last) {
        collect(list, true, first, last, true);
    }

    public void collectDetailLeft(CellRangeList list, CalcSheet s, int first, int last) {
        collect(list, false, first, last, false);
    }

    public void collectDetailRight(CellRangeList list, CalcSheet s, int first, int last) {
        collect(list, false, first, last, true);
    }

    /**
     * Adds the detail of the deepest group under first..last; when none lies there and the
     * selection is a summary row (or column), the group it sums.
     */
    private void collect(CellRangeList list, boolean rows, int first, int last, boolean summaryAfter) {
        SpanList l = levels(rows);
        int at = -1;
        int level = 0;
        for (int i = first; i <= last; i++) {
            if (l.get(i, 0) > level) {
                level = l.get(i, 0);
                at = i;
            }
        }
        if (level == 0) {
            at = summaryAfter ? first - 1 : last + 1;
            level = at >= 0 ? l.get(at, 0) : 0;
            if (level == 0) {
                return;
            }
        }
        int start = at;
        int end = at;
        while (start > 0 && l.get(start - 1, 0) >= level) {
            start--;
        }
        while (l.get(end + 1, 0) >= level) {
            end++;
        }
        list.add(rows ? new CellRange(start, 0, end, sheet.getMaxColumn())
                : new CellRange(0, start, sheet.getMaxRow(), end));
    }

    public SheetOutline clone() {
        try {
            SheetOutline c = (SheetOutline) super.clone();
            c.rowLevels = rowLevels.clone();
            c.colLevels = colLevels.clone();
            c.rowCollapsed = rowCollapsed.clone();
            c.colCollapsed = colCollapsed.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the groups of a copy made by clone(). */
    public void restore(SheetOutline copy) {
        rowLevels = copy.rowLevels.clone();
        colLevels = copy.colLevels.clone();
        rowCollapsed = copy.rowCollapsed.clone();
        colCollapsed = copy.colCollapsed.clone();
    }

    /** @return the group level of each grouped row (rows) or column (columns), by index */
    public SpanList getLevels(boolean rows) {
        return levels(rows);
    }
}
