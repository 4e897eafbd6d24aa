package com.tf.calc.view.dlg;

import javax.swing.JRadioButton;
import javax.swing.undo.UndoableEdit;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcEditException;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.edit.ClipboardCells;
import com.tf.calc.view.edit.CutCellsInserter;
import com.tf.calc.view.undo.MultiSheetEdit;
import com.tf.calc.view.undo.SheetEdit;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.dlg.CalcDialog;

/**
 * The Insert and Delete cells dialog: the selection's active range is inserted (cells shifted
 * down or right) or deleted (cells shifted up or left), or its entire rows or columns are; in cut
 * mode the cut cells are inserted with a shift. Grouped sheets all change, as one undoable edit.
 */
public class InsertDeleteDialog extends CalcDialog {
    public static final int MODE_INSERT = 0;
    public static final int MODE_DELETE = 1;
    public static final int MODE_INSERT_CUT = 2;

    private final CalcWindow window;
    private final int mode;
    private final ClipboardCells cells;
    /** Shift right (left), shift down (up), entire row, entire column. */
    private final JRadioButton[] choices;

    public InsertDeleteDialog(CalcWindow window, boolean modal, int mode) {
        this(window, modal, mode, null);
    }

    public InsertDeleteDialog(CalcWindow window, boolean modal, int mode, ClipboardCells cells) {
        super(window.getFrame(), CalcResources.getString(mode == MODE_DELETE ? "ID_DLG_DELETE" : "ID_DLG_INSERT"),
                modal);
        this.window = window;
        this.mode = mode;
        this.cells = cells;
        boolean delete = mode == MODE_DELETE;
        choices = new JRadioButton[] {
                delete ? radio("shiftLeft", "ID_DLG_SHIFT_LEFT") : radio("shiftRight", "ID_DLG_SHIFT_RIGHT"),
                delete ? radio("shiftUp", "ID_DLG_SHIFT_UP") : radio("shiftDown", "ID_DLG_SHIFT_DOWN"),
                radio("entireRow", "ID_DLG_ENTIRE_ROW"), radio("entireColumn", "ID_DLG_ENTIRE_COLUMN") };
        choices[1].setSelected(true);
        choices[2].setEnabled(mode != MODE_INSERT_CUT);
        choices[3].setEnabled(mode != MODE_INSERT_CUT);
        setContent(column(choices));
    }

    /** @return the index of the chosen option: 0 shift across, 1 shift vertically, 2 rows, 3 columns */
    private int choice() {
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].isSelected()) {
                return i;
            }
        }
        return 1;
    }

    protected boolean apply() {
        CalcBookView view = window.getBookView();
        CalcBook book = window.getBook();
        CellSelection selection = book.getActiveSheet().getSelection();
        CellRange r = selection.getActiveRange().clone();
        int choice = choice();
        MultiSheetEdit group = book.isGrouped() ? new MultiSheetEdit(view, book.getActiveSheetIndex()) : null;
        UndoableEdit edit = null;
        try {
            for (int i = 0; i < book.getSheetCount(); i++) {
                CalcSheet s = book.getSheet(i);
                if (i != book.getActiveSheetIndex() && (group == null || !s.isSelected())) {
                    continue;
                }
                UndoableEdit e;
                if (mode == MODE_INSERT_CUT) {
                    CutCellsInserter inserter = i == book.getActiveSheetIndex()
                            ? new CutCellsInserter(window, s, cells) : new CutCellsInserter(window, s);
                    boolean modified = choice == 0 ? inserter.insertShiftRight(selection)
                            : inserter.insertShiftDown(selection);
                    e = modified ? inserter.getEdit() : null;
                } else {
                    SheetEdit se = new SheetEdit(getTitle(), s);
                    change(s, r, choice);
                    se.end();
                    e = se;
                }
                if (e != null && group != null) {
                    group.addEdit(e);
                } else if (e != null) {
                    edit = e;
                }
            }
        } catch (CalcEditException ex) {
            view.getSheetView().handleEditException(ex);
        }
        if (group != null) {
            group.end();
            edit = group.isSignificant() ? group : null;
        }
        if (edit != null) {
            view.getUndoSupport().postEdit(edit);
            window.propertyChange(new CalcPropertyChangeEvent(this, "insertDelete", null, null));
        }
        return true;
    }

    /** Inserts or deletes the range, or its rows or columns, on the sheet. */
    private void change(CalcSheet s, CellRange r, int choice) {
        boolean insert = mode == MODE_INSERT;
        if (choice == 2 && insert) {
            s.insertRows(r.getFirstRow(), r.getRowCount());
        } else if (choice == 2) {
            s.deleteRows(r.getFirstRow(), r.getRowCount());
        } else if (choice == 3 && insert) {
            s.insertColumns(r.getFirstColumn(), r.getColCount());
        } else if (choice == 3) {
            s.deleteColumns(r.getFirstColumn(), r.getColCount());
        } else if (insert) {
            s.insertCells(r, choice == 1);
        } else {
            s.deleteCells(r, choice == 1);
        }
    }
}
