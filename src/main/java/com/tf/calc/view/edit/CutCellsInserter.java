package com.tf.calc.view.edit;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcEditException;
import com.tf.calc.view.action.EditContext;
import com.tf.calc.view.undo.SheetEdit;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.Selection;
import com.tf.cvcalc.view.SpreadsheetWindow;

/**
 * Inserts cut cells at the active range of a selection, shifting the cells there down or right
 * (or inserting whole rows or columns for cut rows or columns). The cut cells move there with
 * their contents, formats, comments and hyperlinks, and their old place is emptied. Without cut
 * cells (a grouped sheet other than the active one) empty cells of the range's size are inserted.
 */
public class CutCellsInserter {
    private static final int DOWN = 0;
    private static final int RIGHT = 1;
    private static final int ROWS = 2;
    private static final int COLUMNS = 3;

    private final CalcSheet sheet;
    private final ClipboardCells cells;
    private final SheetEdit edit;
    private final SheetEdit sourceEdit;

    public CutCellsInserter(SpreadsheetWindow window, CalcSheet sheet) {
        this(window, sheet, null);
    }

    /** @param window the window showing the sheet */
    public CutCellsInserter(SpreadsheetWindow window, CalcSheet sheet, ClipboardCells cells) {
        this.sheet = sheet;
        this.cells = cells;
        this.edit = new SheetEdit("Insert Cut Cells", sheet);
        this.sourceEdit = cells != null && cells.getSheet() != sheet ? new SheetEdit("Insert Cut Cells", cells.getSheet())
                : null;
    }

    /** @throws CalcEditException when the cells cannot go to the selection's active range */
    public boolean insertShiftDown(Selection target) {
        return insert(target, DOWN);
    }

    public boolean insertShiftRight(Selection target) {
        return insert(target, RIGHT);
    }

    public boolean insertRows(Selection target) {
        return insert(target, ROWS);
    }

    public boolean insertColumns(Selection target) {
        return insert(target, COLUMNS);
    }

    /** @return the edit of the sheet, and of the sheet the cells were cut from when another one */
    public UndoableEdit getEdit() {
        if (sourceEdit == null) {
            return edit;
        }
        CompoundEdit both = new CompoundEdit();
        both.addEdit(sourceEdit);
        both.addEdit(edit);
        both.end();
        return both;
    }

    private boolean insert(Selection target, int how) {
        CellRange dest = target.getActiveRange();
        CellRange src = cells != null ? cells.getRanges()[0] : dest;
        int row = how == COLUMNS ? 0 : dest.getFirstRow();
        int col = how == ROWS ? 0 : dest.getFirstColumn();
        CellRange to = new CellRange(row, col, row + src.getRowCount() - 1, col + src.getColCount() - 1);
        if (to.getLastRow() > sheet.getMaxRow() || to.getLastColumn() > sheet.getMaxColumn()) {
            throw new CalcEditException("ID_MSG_CANNOT_PASTE_ON_INVALID_SELECTION");
        }
        if (cells != null && cells.getSheet() == sheet && src.contains(dest.getFirstRow(), dest.getFirstColumn())) {
            throw new CalcEditException("ID_MSG_SELECTION_NOT_VALID");
        }
        CalcSheet from = cells != null ? cells.getSheet() : sheet;
        List<Cell> moved = new ArrayList<Cell>();
        List<CellComment> notes = new ArrayList<CellComment>();
        List<Hyperlink> links = new ArrayList<Hyperlink>();
        if (cells != null) {
            for (Cell c : from.getCells(src)) {
                moved.add(c.copy(from));
            }
            for (CellComment n : from.getComments().getAll().values()) {
                if (src.contains(n.getRow(), n.getCol())) {
                    notes.add(n);
                }
            }
            links.addAll(from.getHyperlinks().findInRange(src));
            from.clearRange(src);
        }
        if (how == DOWN || how == RIGHT) {
            sheet.insertCells(to, how == DOWN);
        } else if (how == ROWS) {
            sheet.insertRows(to.getFirstRow(), to.getRowCount());
        } else {
            sheet.insertColumns(to.getFirstColumn(), to.getColCount());
        }
        int dRow = to.getFirstRow() - src.getFirstRow();
        int dCol = to.getFirstColumn() - src.getFirstColumn();
        for (Cell c : moved) {
            Cell n = sheet.getOrCreateCell(c.getRow() + dRow, c.getCol() + dCol);
            n.setValue(c.getValue());
            n.setFormula(c.getFormula());
            n.setRichText(c.getRichText());
            n.setFormat(sheet.getFormatTable().intern(from.getFormatTable().get(c.getFormat())));
        }
        for (CellComment old : notes) {
            CellComment n = sheet.getComments().addComment(old.getRow() + dRow, old.getCol() + dCol, old.getText());
            n.setVisible(old.isVisible());
            n.getShape().setHidden(old.getShape().isHidden());
        }
        for (Hyperlink h : links) {
            sheet.getHyperlinks().add(new Hyperlink(
                    sheet.getOrCreateCell(h.getCell().getRow() + dRow, h.getCell().getCol() + dCol), h.getAddress()));
        }
        if (cells != null) {
            EditContext.setClipboardContent(null);
            sheet.setSelection(new CellSelection(to.getFirstRow(), to.getFirstColumn(), to.getLastRow(),
                    to.getLastColumn()));
            from.getBook().fireChanged(from);
        }
        sheet.getBook().fireChanged(sheet);
        edit.end();
        if (sourceEdit != null) {
            sourceEdit.end();
        }
        return true;
    }
}
