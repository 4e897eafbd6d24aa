/*
 * Moves cut cells, or inserts blank space when there are none, at the top-left cell of a
 * selection's active range, in one of four shift modes. The flow runs in this order: check the
 * bounds, copy the cells, comments and hyperlinks out of the cut range, clear that range, insert
 * space on this sheet, fix formula references when source and target are the same sheet, and write
 * the copies in at an offset. Each of the four public methods only picks a mode for insert. insert
 * ends both edits, and getEdit returns them afterwards.
 */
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
 * Inserts cut cells (with contents, formats, comments and hyperlinks) at the active range of a
 * selection, shifting the cells there; their old place is emptied. Without cut cells (another
 * grouped sheet) empty cells of the range's size are inserted.
 */
public class CutCellsInserter {
    private final CalcSheet sheet;
    private final ClipboardCells cells;
    private final SheetEdit edit;
    private final SheetEdit sourceEdit;

    public CutCellsInserter(SpreadsheetWindow window, CalcSheet sheet) {
        this(window, sheet, null);
    }

    public CutCellsInserter(SpreadsheetWindow window, CalcSheet sheet, ClipboardCells cells) {
        this.sheet = sheet;
        this.cells = cells;
        this.edit = new SheetEdit("Insert Cut Cells", sheet);
        // A second edit is kept only when the cells were cut from a different sheet, so that
        // sheet's clearing can be undone too.
        this.sourceEdit = cells != null && cells.getSheet() != sheet ? new SheetEdit("", cells.getSheet()) : null;
    }

    /** @throws CalcEditException when the cells cannot go to the selection's active range */
    public boolean insertShiftDown(Selection target) {
        // Mode 0; the four public methods differ only in the mode they pass.
        return insert(target, 0);
    }

    public boolean insertShiftRight(Selection target) {
        return insert(target, 1);
    }

    public boolean insertRows(Selection target) {
        return insert(target, 2);
    }

    public boolean insertColumns(Selection target) {
        return insert(target, 3);
    }

    /** @return the edit of the sheet, and of the sheet the cells were cut from when another one */
    public UndoableEdit getEdit() {
        if (sourceEdit == null) {
            return edit;
        }
        CompoundEdit both = new CompoundEdit();
        // The source edit is added first, so CompoundEdit undoes the target's insertion before
        // restoring the source.
        both.addEdit(sourceEdit);
        both.addEdit(edit);
        both.end();
        return both;
    }

    /** @param how 0 shift down, 1 shift right, 2 rows, 3 columns */
    private boolean insert(Selection target, int how) {
        CellRange dest = target.getActiveRange();
        // Without cut cells the active range itself gives the size. Example: a cut range of 3 rows
        // by 2 columns, dropped with shift down at row 5, column 2, gives to = rows 5 to 7,
        // columns 2 to 3.
        CellRange src = cells != null ? cells.getRanges()[0] : dest;
        // Rows mode pins the column to 0 and columns mode pins the row to 0, so whole rows or
        // columns start at the sheet's edge.
        int row = how == 3 ? 0 : dest.getFirstRow();
        int col = how == 2 ? 0 : dest.getFirstColumn();
        CellRange to = new CellRange(row, col, row + src.getRowCount() - 1, col + src.getColCount() - 1);
        if (to.getLastRow() > CalcSheet.MAX_ROW || to.getLastColumn() > CalcSheet.MAX_COL) {
            throw new CalcEditException("ID_MSG_CANNOT_PASTE_ON_INVALID_SELECTION");
        }
        CalcSheet from = cells != null ? cells.getSheet() : sheet;
        // On the same sheet the destination's top-left cell may not lie inside the cut range.
        if (cells != null && from == sheet && src.contains(row, col)) {
            throw new CalcEditException("ID_MSG_SELECTION_NOT_VALID");
        }
        List<Cell> moved = new ArrayList<Cell>();
        List<CellComment> notes = new ArrayList<CellComment>();
        List<Hyperlink> links = new ArrayList<Hyperlink>();
        if (cells != null) {
            for (Cell c : from.getCells(src)) {
                // The copies are taken before clearRange empties the source cells.
                moved.add(c.copy(from));
            }
            for (CellComment n : from.getComments().getAll().values()) {
                if (src.contains(n.getRow(), n.getCol())) {
                    notes.add(n);
                }
            }
            links.addAll(from.getHyperlinks().findInRange(src));
            // The source is cleared before the insertion, so the shift moves empty cells.
            from.clearRange(src);
        }
        if (how < 2) {
            // Modes 0 and 1 both shift cells; true means shift down and false means shift right.
            sheet.insertCells(to, how == 0);
        } else if (how == 2) {
            sheet.insertRows(row, to.getRowCount());
        } else {
            sheet.insertColumns(col, to.getColCount());
        }
        // This offset carries each cut cell's old position into to. Example: cut from row 10,
        // column 2 and dropped at row 5, column 2 gives dRow -5 and dCol 0.
        int dRow = row - src.getFirstRow();
        int dCol = col - src.getFirstColumn();
        if (cells != null && from == sheet) {
            // the emptied cut cells moved with the shift; formulas that pointed at them follow them
            CellRange shifted = new CellRange(row, col, how == 1 ? to.getLastRow() : CalcSheet.MAX_ROW,
                    how == 0 ? to.getLastColumn() : CalcSheet.MAX_COL);
            // If the cut range's corner lay in the area the insertion moved, it has been pushed
            // down (modes 0 and 2) or right (modes 1 and 3). In the example above, shifted covers
            // rows 5 to MAX and columns 2 to 3, so in is true and r becomes 10 + 3 = 13.
            boolean in = shifted.contains(src.getFirstRow(), src.getFirstColumn());
            int r = src.getFirstRow() + (in && how % 2 == 0 ? to.getRowCount() : 0);
            int c = src.getFirstColumn() + (in && how % 2 == 1 ? to.getColCount() : 0);
            // Passes the emptied range at its shifted place, rows 13 to 15 in the example, with
            // the offset to the destination, here -8 rows and 0 columns.
            sheet.getBook().getCalculator().adjustReferences(sheet, r, c, r + src.getRowCount() - 1,
                    c + src.getColCount() - 1, row - r, col - c);
        }
        for (Cell c : moved) {
            Cell n = sheet.getOrCreateCell(c.getRow() + dRow, c.getCol() + dCol);
            n.setValue(c.getValue());
            n.setFormula(c.getFormula());
            n.setRichText(c.getRichText());
            // The format index belongs to the source sheet's table, so the format is looked up
            // there and interned into this sheet's table.
            n.setFormat(sheet.getFormatTable().intern(from.getFormatTable().get(c.getFormat())));
        }
        for (CellComment old : notes) {
            // Comments are recreated at the offset, keeping their visibility and the hidden flag
            // of their shape.
            CellComment n = sheet.getComments().addComment(old.getRow() + dRow, old.getCol() + dCol, old.getText());
            n.setVisible(old.isVisible());
            n.getShape().setHidden(old.getShape().isHidden());
        }
        for (Hyperlink h : links) {
            Cell c = h.getCell();
            // Each hyperlink is re-bound to the cell at the offset, with the same address.
            sheet.getHyperlinks().add(new Hyperlink(sheet.getOrCreateCell(c.getRow() + dRow, c.getCol() + dCol),
                    h.getAddress()));
        }
        if (cells != null) {
            // Only for cut cells: the clipboard content is cleared and the inserted range becomes
            // the selection.
            EditContext.setClipboardContent(null);
            sheet.setSelection(new CellSelection(row, col, to.getLastRow(), to.getLastColumn()));
        }
        edit.end();
        if (sourceEdit != null) {
            sourceEdit.end();
        }
        // Always true; failures come as exceptions thrown before anything is changed.
        return true;
    }
}
