package com.tf.calc.view.action;

import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.undo.UndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.undo.SheetEdit;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.view.ViewUtils;

/**
 * Fills cells from other cells: Fill Right within a sheet, and Fill Across Worksheets.
 */
public final class FillSupport {
    /** The direction that copies the left column of each range to its other columns. */
    public static final int RIGHT = 3;
    /** What fillAcross copies. */
    public static final int ALL = 0, CONTENTS = 1, FORMATS = 2;

    /** An A1 reference: $ before the column, the column letters, and the row with its $. */
    private static final Pattern REF = Pattern.compile("(?<![A-Za-z0-9_.])(\\$?)([A-Za-z]{1,3})(\\$?\\d+)(?![A-Za-z0-9_(])");

    private FillSupport() {
    }

    /**
     * Fills each selected range RIGHT: its left column (values, formulas with their relative
     * references moved, formats) is copied to its other columns.
     *
     * @return the edit, or null when there was nothing to fill
     */
    public static UndoableEdit createEdit(int direction, CalcSheet sheet) {
        SheetEdit edit = new SheetEdit("Fill Right", sheet);
        boolean filled = false;
        for (CellRange r : direction == RIGHT ? sheet.getSelection().getRanges() : new CellRange[0]) {
            TreeSet<Integer> rows = new TreeSet<Integer>();
            for (Cell c : sheet.getCells(r)) {
                rows.add(c.getRow());
            }
            for (int row : rows) {
                for (int col = r.getFirstColumn() + 1; col <= r.getLastColumn(); col++) {
                    copy(sheet, row, r.getFirstColumn(), sheet, col, ALL);
                    filled = true;
                }
            }
        }
        if (!filled) {
            return null;
        }
        edit.end();
        return edit;
    }

    /** Copies the selected ranges of one sheet onto the same cells of another. */
    public static SheetEdit fillAcross(CalcSheet from, CalcSheet to, int what) {
        SheetEdit edit = new SheetEdit("Fill Across Worksheets", to);
        for (CellRange r : from.getSelection().getRanges()) {
            for (Cell c : to.getCells(r)) {
                copy(from, c.getRow(), c.getCol(), to, c.getCol(), what);
            }
            for (Cell c : from.getCells(r)) {
                copy(from, c.getRow(), c.getCol(), to, c.getCol(), what);
            }
        }
        edit.end();
        return edit;
    }

    /** Copies the cell at row, col of one sheet to the column toCol of the same row of another. */
    private static void copy(CalcSheet from, int row, int col, CalcSheet to, int toCol, int what) {
        Cell s = from.findCell(row, col);
        Cell t = to.getOrCreateCell(row, toCol);
        if (what != FORMATS) {
            t.setValue(s == null ? null : s.getValue());
            t.setRichText(s == null ? null : s.getRichText());
            t.setFormula(s == null || s.getFormula() == null ? null : shiftColumns(s.getFormula(), toCol - col));
        }
        if (what != CONTENTS) {
            t.setFormat(to.getFormatTable().intern(from.getCellFormat(row, col)));
        }
        to.compact(t);
    }

    /** @return the formula with the columns of its relative references moved by d */
    static String shiftColumns(String formula, int d) {
        Matcher m = REF.matcher(formula);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String ref = m.group();
            if (m.group(1).isEmpty() && d != 0) {
                int col = -1;
                for (char ch : m.group(2).toUpperCase().toCharArray()) {
                    col = (col + 1) * 26 + ch - 'A';
                }
                col += d;
                ref = col < 0 || col > CalcSheet.MAX_COL ? "#REF!" : ViewUtils.columnName(col) + m.group(3);
            }
            m.appendReplacement(b, Matcher.quoteReplacement(ref));
        }
        m.appendTail(b);
        return b.toString();
    }
}
