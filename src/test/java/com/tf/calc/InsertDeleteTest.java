/*
 * Drives insert, delete, fill, cut and worksheet commands through the menus, popups and Ctrl
 * shortcuts of a freshly opened window, then reads values and formulas back from the book's first
 * two sheets. The open method caches the frame, book and first two sheets in fields for every
 * test, and close shuts the windows and empties the clipboard. The helpers run each document
 * change as a step on the event thread. Dialogs are answered by pressing named buttons in order,
 * and message boxes are closed and their text compared with a resource string.
 */
package com.tf.calc;

import static com.tf.calc.GuiTestSupport.*;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;


import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.action.EditContext;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.ViewUtils;

/**
 * Insert, delete, fill, cut and sheet jobs, and their rules.
 */
@Timeout(60)
class InsertDeleteTest {
    /**
     * R and C are the last row and column indexes, so a selection from column 0 to C is a whole
     * row and one from row 0 to R is a whole column, which the commands treat as entire rows or
     * columns.
     */
    static final int R = CalcSheet.MAX_ROW, C = CalcSheet.MAX_COL;
    CalcFrame f;
    CalcBook b;
    CalcSheet s;
    CalcSheet t;

    @BeforeEach
    void open() throws Exception {
        f = openWindow();
        b = f.getBook();
        s = b.getSheet(0);
        t = b.getSheet(1);
    }

    @AfterEach
    void close() throws Exception {
        closeAll();
        // The clipboard setter is static, so a cut left by one test would still be pending in the
        // next one.
        EditContext.setClipboardContent(null);
    }

    void sel(int r1, int c1, int r2, int c2) throws Exception {
        edt(new Runnable() {
            public void run() {
                // The selection goes to whichever sheet is active at that moment, not always to s.
                b.getActiveSheet().setSelection(new CellSelection(r1, c1, r2, c2));
            }
        });
    }

    void set(int r, int c, String text) throws Exception {
        set(s, r, c, text);
    }

    void set(CalcSheet sh, int r, int c, String text) throws Exception {
        edt(new Runnable() {
            public void run() {
                sh.setCellInput(r, c, text);
            }
        });
    }

    void group(int i) throws Exception {
        edt(new Runnable() {
            public void run() {
                b.toggleSheetSelection(i);
            }
        });
    }

    /**
     * Reads outside the event thread; the tests expect null for an empty cell and a Double for
     * numbers, so input "5" reads back as 5.0.
     */
    Object v(CalcSheet sh, int r, int c) {
        return sh.getCell(r, c).getValue();
    }

    Runnable menu(String path) {
        return menuItem(f, path);
    }

    Runnable popup(String kind, String id) {
        return popupItem(f, kind, id);
    }

    /**
     * Buttons are pressed in the order given, e.g. an option such as "shiftDown" and then "ok".
     */
    void dlg(Runnable step, String... names) throws Exception {
        answerDialog(step, pressButtons(names));
    }

    /**
     * The message box is closed first, and then the text it showed is checked against the resource
     * for the key.
     */
    void msg(Runnable step, String key) throws Exception {
        answerDialog(step, DISPOSE);
        assertEquals(CalcResources.getString(key), ViewUtils.getLastMessage());
    }

    /**
     * Undo goes through the Ctrl+Z key binding of the book view rather than a direct call.
     */
    void undo() throws Exception {
        ctrl(VK_Z);
    }

    void ctrl(int k) throws Exception {
        key(f.getBookView(), k, CTRL_DOWN_MASK, CHAR_UNDEFINED);
    }

    @Test
    void insertCellsDialogShiftsDown() throws Exception {
        set(1, 1, "5");
        sel(1, 1, 1, 1);
        // Shifting down moves the 5 from B2 (row 1, column 1) to B3 and leaves B2 empty.
        dlg(menu("insert/cells"), "shiftDown", "ok");
        assertEquals(5.0, v(s, 2, 1));
        assertNull(v(s, 1, 1));
        undo();
        assertEquals(5.0, v(s, 1, 1));
    }

    @Test
    void insertRowsAndColumnsMoveCellsAndFormulas() throws Exception {
        set(1, 1, "5");
        set(0, 3, "=B2*2");
        set(t, 0, 0, "=Sheet1!B2");
        // Row 0 through column C is the whole first row, so the row is inserted without a dialog;
        // D1's formula moves to D2 and now points at B3, and the second sheet's reference follows
        // too.
        sel(0, 0, 0, C);
        edt(menu("insert/rows"));
        assertEquals(5.0, v(s, 2, 1));
        assertEquals("B3*2", s.getCell(1, 3).getFormula());
        sel(0, 0, R, 0);
        edt(popup("column", "InsertColumnsPopupAction"));
        assertEquals(5.0, v(s, 2, 2));
        assertEquals("C3*2", s.getCell(1, 4).getFormula());
        assertEquals("Sheet1!C3", t.getCell(0, 0).getFormula());
        // Two undos reverse the column insert and then the row insert, so both formulas read as
        // they did at the start.
        undo();
        undo();
        assertEquals("B2*2", s.getCell(0, 3).getFormula());
        assertEquals("Sheet1!B2", t.getCell(0, 0).getFormula());
    }

    @Test
    void cutCellsAreInsertedWithAShift() throws Exception {
        set(0, 0, "1");
        set(0, 2, "=A1");
        sel(0, 0, 0, 0);
        // With a cut pending, insert/cells places the cut cell at A4 without a dialog: A1 empties
        // and C1's =A1 follows it to A4, and a single undo reverses both.
        ctrl(VK_X);
        sel(3, 0, 3, 0);
        edt(menu("insert/cells"));
        assertNull(v(s, 0, 0));
        assertEquals(1.0, v(s, 3, 0));
        assertEquals("A4", s.getCell(0, 2).getFormula());
        undo();
        assertEquals(1.0, v(s, 0, 0));
        assertNull(v(s, 3, 0));
        assertEquals("A1", s.getCell(0, 2).getFormula());
    }

    @Test
    void deleteCellsAndColumns() throws Exception {
        set(1, 1, "3");
        set(2, 1, "5");
        set(0, 3, "=SUM(B1:B3)");
        sel(1, 1, 1, 1);
        // Deleting B2 with shift up pulls the 5 up from B3, and SUM(B1:B3) then covers only 5; the
        // two undos later bring back 3 + 5 = 8.
        dlg(menu("edit/delete"), "shiftUp", "ok");
        assertEquals(5.0, v(s, 1, 1));
        assertEquals(5.0, v(s, 0, 3));
        sel(0, 0, R, 0);
        edt(popup("column", "DeleteColAction"));
        assertEquals(5.0, v(s, 1, 0));
        undo();
        undo();
        assertEquals(5.0, v(s, 2, 1));
        assertEquals(8.0, v(s, 0, 3));
    }

    @Test
    void fillRightAndAcrossWorksheets() throws Exception {
        set(0, 0, "2");
        set(1, 0, "=A1*3");
        sel(0, 0, 1, 2);
        // Ctrl+R over A1:C2 copies A2's =A1*3 relatively into C2 as C1*3, and with the 2 copied
        // into C1 it gives 6.
        ctrl(VK_R);
        assertEquals("C1*3", s.getCell(1, 2).getFormula());
        assertEquals(6.0, v(s, 1, 2));
        undo();
        assertNull(v(s, 0, 2));
        // Joining sheet 2 to the group and making sheet 1 active sets up the fill across
        // worksheets, which copies A1's 2 to the same cell of the second sheet.
        group(1);
        edt(new Runnable() {
            public void run() {
                b.setActiveSheetIndex(0);
            }
        });
        dlg(menu("edit/fill/across worksheets"), "contents", "ok");
        assertEquals(2.0, v(t, 0, 0));
        undo();
        assertNull(v(t, 0, 0));
    }

    @Test
    void sheetJobs() throws Exception {
        edt(menu("insert/worksheet"));
        edt(popup("tab", "insert/worksheet"));
        // The book starts with three sheets, so two inserts, one from the menu and one from the
        // tab popup, give 5, and one undo leaves 4.
        assertEquals(5, b.getSheetCount());
        undo();
        assertEquals(4, b.getSheetCount());
        CalcSheet a = b.getActiveSheet();
        edt(menu("format/sheet/hide"));
        assertFalse(a.isVisible());
        dlg(menu("format/sheet/unhide"), "ok");
        assertTrue(a.isVisible());
        // Choosing "color10" sets the tab colour to index 10 of the book's palette; undo leaves
        // the tab with no colour (null).
        dlg(popup("tab", "format/sheet/tab colour"), "color10", "ok");
        assertEquals(b.getPalette().getColor((byte) 10), a.getTabColor());
        undo();
        assertNull(a.getTabColor());
    }

    @Test
    void wholeRowsColumnsOrSheetGoToTheirInserts() throws Exception {
        set(0, 0, "1");
        // A whole-row selection inserts a row, a whole-column selection inserts a column (the 1
        // moves from A2 to B2), and a whole-sheet selection inserts a worksheet (3 to 4).
        sel(0, 0, 0, C);
        edt(menu("insert/cells"));
        assertEquals(1.0, v(s, 1, 0));
        sel(0, 0, R, 0);
        edt(menu("insert/cells"));
        assertEquals(1.0, v(s, 1, 1));
        sel(0, 0, R, C);
        edt(menu("insert/cells"));
        assertEquals(4, b.getSheetCount());
    }

    @Test
    void shiftDirections() throws Exception {
        set(1, 1, "5");
        String[][] cases = { { "insert/cells", "shiftRight" }, { "edit/delete", "shiftLeft" },
                { "insert/cells", "entireRow" }, { "edit/delete", "entireRow" }, { "insert/cells", "entireColumn" },
                { "edit/delete", "entireColumn" } };
        // The target for each case counts from where the previous case left the 5: right gives C2,
        // left gives B2, a row insert gives B3, deleting row 2 gives B2 again, a column insert
        // gives C2, and deleting column B gives B2.
        int[][] at = { { 1, 2 }, { 1, 1 }, { 2, 1 }, { 1, 1 }, { 1, 2 }, { 1, 1 } };
        for (int i = 0; i < cases.length; i++) {
            sel(1, 1, 1, 1);
            dlg(menu(cases[i][0]), cases[i][1], "ok");
            assertEquals(5.0, v(s, at[i][0], at[i][1]), cases[i][1]);
        }
        set(R, 0, "1");
        // A value in the last row means an entire-row insert would push it off the sheet; only
        // "entireRow" is pressed here, so the dialog stays open for the next step.
        JDialog d = answerDialog(menu("insert/cells"), pressButtons("entireRow"));
        msg(new Runnable() {
            public void run() {
                // The dialog is hidden before "ok" because answerDialog takes the first showing
                // JDialog, and it must find the message box rather than this dialog.
                d.setVisible(false);
                ((AbstractButton) ViewUtils.findComponent(d, "ok")).doClick();
            }
        }, "ID_MSG_CANNOT_SHIFT_CELLS");
        assertEquals(1.0, v(s, R, 0));
    }

    @Test
    void cutInsertChecks() throws Exception {
        set(0, 0, "1");
        sel(0, 0, 1, 0);
        ctrl(VK_X);
        sel(0, 0, 0, 0);
        // A two-cell cut (A1:A2) cannot be inserted at the single cell A1, so a not-valid message
        // is shown.
        msg(menu("insert/cells"), "ID_MSG_SELECTION_NOT_VALID");
        sel(3, 3, 3, 3);
        edt(new Runnable() {
            public void run() {
                // The last argument adds F6 as a second range, and an insert at a target of
                // several ranges fails with a cut-failed message; A1 keeps its 1.
                f.getBookView().getSheetView().select(5, 5, false, true);
            }
        });
        msg(menu("insert/cells"), "ID_MSG_SELECTION_CUT_FAILED");
        assertEquals(1.0, v(s, 0, 0));
        set(2, 0, "2");
        sel(0, 0, 2, C);
        ctrl(VK_X);
        // The target row 2 lies within the cut rows 1 to 3, so the insert is refused and A3 keeps
        // its 2.
        sel(1, 0, 1, C);
        msg(menu("insert/cells"), "ID_MSG_SELECTION_NOT_VALID");
        assertEquals(2.0, v(s, 2, 0));
    }

    @Test
    void failedGroupedInsertOrDeleteLeavesTheDoneSheetUndoable() throws Exception {
        set(1, 1, "5");
        set(t, R, C, "1");
        group(1);
        Runnable[] jobs = { menu("insert/rows"), menu("insert/columns"), popup("column", "DeleteColAction") };
        boolean[] rowOnT = { true, false, true }, rowOnS = { true, false, false };
        int[][] at = { { 2, 1 }, { 1, 2 }, { 1, 0 } };
        for (int i = 0; i < jobs.length; i++) {
            boolean r = rowOnS[i];
            // The active sheet gets the rowOnT shape, and the first sheet is then given its own
            // rowOnS shape directly, so the grouped sheets hold different selections.
            sel(0, 0, rowOnT[i] ? 0 : R, rowOnT[i] ? C : 0);
            edt(new Runnable() {
                public void run() {
                    s.setSelection(new CellSelection(0, 0, r ? 0 : R, r ? C : 0));
                }
            });
            // After the dialog is closed, the first sheet keeps its change (5 at at[i]) and group
            // editing is off, and one undo returns the 5 to B2.
            answerDialog(jobs[i], DISPOSE);
            assertEquals(5.0, v(s, at[i][0], at[i][1]));
            assertFalse(b.isGroupEditing());
            undo();
            assertEquals(5.0, v(s, 1, 1));
        }
    }

    @Test
    void lastVisibleSheetIsNotHidden() throws Exception {
        group(1);
        group(2);
        // With sheets 2 and 3 added, all three sheets are selected; the hide is refused with a
        // message and all three stay visible.
        msg(menu("format/sheet/hide"), "ID_MSG_SHEET_DELETE_NOT");
        assertEquals(3, b.getVisibleSheetCount());
    }

    @Test
    void groupedSheetsChangeTogetherAndUndoAsOne() throws Exception {
        set(2, 0, "1");
        set(t, 2, 0, "2");
        group(1);
        sel(1, 0, 1, 1);
        // Both grouped sheets get the row, so the 1 and the 2 move to row 4 (index 3); Ctrl+R over
        // A4:B4 then copies into B4 on each sheet, and two undos restore both sheets together.
        edt(menu("insert/rows"));
        sel(3, 0, 3, 1);
        ctrl(VK_R);
        assertEquals(1.0, v(s, 3, 1));
        assertEquals(2.0, v(t, 3, 1));
        undo();
        undo();
        assertEquals(1.0, v(s, 2, 0));
        assertEquals(2.0, v(t, 2, 0));
    }
}
