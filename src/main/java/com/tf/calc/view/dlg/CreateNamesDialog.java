package com.tf.calc.view.dlg;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcException;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.RangeList;
import com.tf.cvcalc.doc.SheetUtil;
import com.tf.cvcalc.view.dlg.CalcDialog;

/**
 * The Create Names dialog: the labels in the top row, left column, bottom row or right column of
 * the selection name the columns or rows of cells beside them, as defined names of the book.
 */
public class CreateNamesDialog extends CalcDialog {
    private final CalcWindow window;
    private final JCheckBox top = box("topRow", "ID_DLG_TOP_ROW");
    private final JCheckBox left = box("leftColumn", "ID_DLG_LEFT_COLUMN");
    private final JCheckBox bottom = box("bottomRow", "ID_DLG_BOTTOM_ROW");
    private final JCheckBox right = box("rightColumn", "ID_DLG_RIGHT_COLUMN");

    public CreateNamesDialog(CalcWindow window, boolean modal) {
        super(window.getFrame(), CalcResources.getString("ID_DLG_CREATE_NAMES"), modal);
        this.window = window;
        CalcSheet sheet = window.getActiveSheet();
        CellRange r = sheet.getSelection().getActiveRange();
        // The labels are guessed: a top row of text over several rows, a left column of text.
        top.setSelected(r.getRowCount() > 1 && isLabel(sheet, r.getFirstRow(), r.getLastColumn()));
        left.setSelected(r.getColCount() > 1 && isLabel(sheet, r.getLastRow(), r.getFirstColumn()));
        setContent(column(top, left, bottom, right));
    }

    private static JCheckBox box(String name, String key) {
        return named(name, new JCheckBox(CalcResources.getString(key)));
    }

    private static boolean isLabel(CalcSheet sheet, int row, int col) {
        return sheet.getCell(row, col).getValue() instanceof String;
    }

    protected boolean apply() {
        CalcBook book = window.getBook();
        CalcSheet sheet = window.getActiveSheet();
        CellRange r = sheet.getSelection().getActiveRange();
        int row1 = r.getFirstRow() + (top.isSelected() ? 1 : 0);
        int row2 = r.getLastRow() - (bottom.isSelected() ? 1 : 0);
        int col1 = r.getFirstColumn() + (left.isSelected() ? 1 : 0);
        int col2 = r.getLastColumn() - (right.isSelected() ? 1 : 0);
        Map<String, RangeList> before = new TreeMap<>(book.getNames());
        for (int col = col1; col <= col2 && row1 <= row2; col++) {
            CellRange c = new CellRange(row1, col, row2, col);
            define(sheet, top, r.getFirstRow(), col, c);
            define(sheet, bottom, r.getLastRow(), col, c);
        }
        for (int row = row1; row <= row2 && col1 <= col2; row++) {
            CellRange c = new CellRange(row, col1, row, col2);
            define(sheet, left, row, r.getFirstColumn(), c);
            define(sheet, right, row, r.getLastColumn(), c);
        }
        if (!before.equals(book.getNames())) {
            Map<String, RangeList> after = new TreeMap<>(book.getNames());
            recalculate(book);
            window.getBookView().getUndoSupport().postEdit(new AbstractUndoableEdit() {
                public void undo() {
                    super.undo();
                    setNames(book, before);
                }

                public void redo() {
                    super.redo();
                    setNames(book, after);
                }
            });
        }
        return true;
    }

    /** Names the range by the text of the label cell, when the box is ticked and the cell holds text. */
    private static void define(CalcSheet sheet, JCheckBox box, int row, int col, CellRange range) {
        String label = sheet.getCell(row, col).getText().trim();
        if (box.isSelected() && !label.isEmpty()) {
            sheet.getBook().getNames().put(validName(label), new RangeList(SheetUtil.getReference(sheet), range));
        }
    }

    /** @return the label made a valid name: spaces and other signs become '_', no leading digit, no cell reference */
    static String validName(String label) {
        String n = label.replaceAll("[^\\p{L}\\p{N}_.]", "_");
        if (!n.matches("[\\p{L}_].*") || n.matches("(?i)[a-z]{1,3}\\d+|[rc]")) {
            n = "_" + n;
        }
        return n;
    }

    private void setNames(CalcBook book, Map<String, RangeList> names) {
        book.getNames().clear();
        book.getNames().putAll(names);
        recalculate(book);
    }

    /** Recalculates the book's formulas, which may use the names. */
    private void recalculate(CalcBook book) {
        try {
            book.getCalculator().recalculate();
        } catch (CalcException e) {
            window.getBookView().getSheetView().showCalcError(e);
        }
        book.fireChanged(window.getActiveSheet());
    }
}
