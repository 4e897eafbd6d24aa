/*
 * Inserts or deletes cells, whole rows or whole columns at the active range, or inserts cut cells.
 * The change applies to the active sheet and, when the book is grouped, to every selected sheet.
 * Each sheet's change becomes an edit collected in one MultiSheetEdit, which is posted for undo
 * and announced to the window. If a CalcException stops the loop, the changes made so far are
 * undone and the error is shown instead.
 */
package com.tf.calc.view.dlg;

import javax.swing.JRadioButton;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcException;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.edit.CellChanger;
import com.tf.calc.view.edit.ClipboardCells;
import com.tf.calc.view.edit.CutCellsInserter;
import com.tf.calc.view.undo.MultiSheetEdit;
import com.tf.calc.view.undo.SheetEdit;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.dlg.CalcDialog;

/**
 * The Insert and Delete cells dialog: the active range is inserted (shifting cells down or right),
 * deleted (shifting up or left), or its rows or columns are; cut cells are inserted with a shift.
 * Grouped sheets all change, as one undoable edit.
 */
public class InsertDeleteDialog extends CalcDialog {
    /**
     * MODE_DELETE switches the title and the first two labels to the delete wording.
     * MODE_INSERT_CUT disables the entire-row and entire-column choices.
     */
    public static final int MODE_INSERT = 0;
    public static final int MODE_DELETE = 1;
    public static final int MODE_INSERT_CUT = 2;

    private final CalcWindow window;
    private final int mode;
    private final ClipboardCells cells;
    /** Shift across, shift vertically, entire row, entire column. */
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
        // Shift down, or shift up when deleting, is the default choice.
        choices[1].setSelected(true);
        choices[2].setEnabled(mode != MODE_INSERT_CUT);
        choices[3].setEnabled(mode != MODE_INSERT_CUT);
        setContent(column(choices));
    }

    protected boolean apply() {
        CalcBook book = window.getBook();
        CalcSheet active = book.getActiveSheet();
        CellSelection selection = active.getSelection();
        CellRange r = selection.getActiveRange().clone();
        // choice is the index of the selected button in choices; 1 is the fallback when none of
        // the others is selected.
        int choice = choices[0].isSelected() ? 0 : choices[2].isSelected() ? 2 : choices[3].isSelected() ? 3 : 1;
        MultiSheetEdit edit = new MultiSheetEdit(window.getBookView(), book.getActiveSheetIndex());
        try {
            for (int i = 0; i < book.getSheetCount(); i++) {
                CalcSheet s = book.getSheet(i);
                // A sheet other than the active one is changed only when the book is grouped and
                // that sheet is selected.
                if (s != active && !(book.isGrouped() && s.isSelected())) {
                    continue;
                }
                if (mode == MODE_INSERT_CUT) {
                    // Only the active sheet receives the cut cells; the other grouped sheets get
                    // null.
                    CutCellsInserter in = new CutCellsInserter(window, s, s == active ? cells : null);
                    // Choice 0 shifts right and any other shifts down. A sheet whose insert
                    // returns false adds no edit.
                    if (choice == 0 ? in.insertShiftRight(selection) : in.insertShiftDown(selection)) {
                        edit.addEdit(in.getEdit());
                    }
                } else {
                    SheetEdit e = new SheetEdit(getTitle(), s);
                    change(s, r, choice, mode == MODE_INSERT);
                    e.end();
                    edit.addEdit(e);
                }
            }
            edit.end();
            window.getBookView().getUndoSupport().postEdit(edit);
            window.propertyChange(new CalcPropertyChangeEvent(this, "insertDelete", null, null));
        } catch (CalcException ex) {
            // The edit is ended and undone, rolling back the sheets changed before the failure,
            // and nothing is posted for undo.
            edit.end();
            edit.undo();
            window.getBookView().getSheetView().handleCalcException(ex);
        }
        return true;
    }

    private static void change(CalcSheet s, CellRange r, int choice, boolean insert) {
        // Choices 2 and 3 with insert go to CellChanger.insert, with true for rows. When deleting,
        // choice 2 removes r's rows and 3 its columns, so rows 4 through 6 give deleteRows(4, 3).
        // Choices 0 and 1 shift cells, and 1 shifts them vertically.
        if (choice > 1 && insert) {
            CellChanger.insert(s, new CellRange[] { r }, choice == 2);
        } else if (choice == 2) {
            s.deleteRows(r.getFirstRow(), r.getRowCount());
        } else if (choice == 3) {
            s.deleteColumns(r.getFirstColumn(), r.getColCount());
        } else if (insert) {
            s.insertCells(r, choice == 1);
        } else {
            s.deleteCells(r, choice == 1);
        }
    }
}
