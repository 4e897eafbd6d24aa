package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.SpanList;

/**
 * The outline of a sheet: the group level of each row and column, and the summary rows and
 * columns whose detail is collapsed.
 */
public class SheetOutline implements OutlineModel {
    public static final int MAX_LEVEL = 7;

    /** The row levels, column levels, collapsed rows and collapsed columns. */
    private final SpanList[] lists = { new SpanList(), new SpanList(), new SpanList(), new SpanList() };

    /** @return the group level of each grouped row (rows) or column (columns), by index */
    public SpanList getLevels(boolean rows) {
        return lists[rows ? 0 : 1];
    }

    private SpanList collapsed(boolean rows) {
        return lists[rows ? 2 : 3];
    }

    public int getLevel(boolean rows, int index) {
        return getLevels(rows).get(index, 0);
    }

    public int getMaxLevel(boolean rows) {
        int max = 0;
        for (int level : getLevels(rows).entries().values()) {
            max = Math.max(max, level);
        }
        return max;
    }

    public boolean hasGroups(boolean rows) {
        return !getLevels(rows).isEmpty();
    }

    public void group(CellSelection selection, boolean rows) {
        change(selection.getActiveRange(), rows, 1);
    }

    /** Takes the rows (or columns) of the selection's active range one level up. */
    public void ungroup(CellSelection selection, boolean rows) {
        change(selection.getActiveRange(), rows, -1);
    }

    private void change(CellRange r, boolean rows, int step) {
        SpanList l = getLevels(rows);
        for (int i = rows ? r.getFirstRow() : r.getFirstColumn(); i <= (rows ? r.getLastRow() : r.getLastColumn()); i++) {
            int v = Math.min(MAX_LEVEL, l.get(i, 0) + step);
            if (v > 0) {
                l.set(i, v);
            } else {
                l.remove(i);
            }
        }
    }

    /** Removes every group. @return true when there was one */
    public boolean clear() {
        boolean had = hasGroups(true) || hasGroups(false);
        for (SpanList l : lists) {
            l.clear();
        }
        return had;
    }

    public boolean isCollapsed(boolean rows, int index) {
        return collapsed(rows).has(index);
    }

    public void setCollapsed(boolean rows, int index, boolean collapsed) {
        if (collapsed && index >= 0) {
            collapsed(rows).set(index, 1);
        } else {
            collapsed(rows).remove(index);
        }
    }

    /** Moves the levels at index at and after it by count. */
    public void shift(boolean rows, int at, int count) {
        getLevels(rows).shift(at, count);
        collapsed(rows).shift(at, count);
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
        SpanList l = getLevels(rows);
        int at = summaryAfter ? first - 1 : last + 1;
        int level = 0;
        for (int i = first; i <= last; i++) {
            if (l.get(i, 0) > level) {
                level = l.get(i, 0);
                at = i;
            }
        }
        level = level > 0 ? level : l.get(at, 0);
        if (level == 0) {
            return;
        }
        int start = at;
        int end = at;
        while (l.get(start - 1, 0) >= level) {
            start--;
        }
        while (l.get(end + 1, 0) >= level) {
            end++;
        }
        list.add(rows ? new CellRange(start, 0, end, CalcSheet.MAX_COL)
                : new CellRange(0, start, CalcSheet.MAX_ROW, end));
    }

    public SheetOutline clone() {
        SheetOutline c = new SheetOutline();
        c.restore(this);
        return c;
    }

    /** Takes the groups of a copy made by clone(). */
    public void restore(SheetOutline copy) {
        for (int i = 0; i < lists.length; i++) {
            lists[i] = copy.lists[i].clone();
        }
    }
}
