/*
 * Exercises outline grouping, names, comments, hyperlinks, page breaks and sheet resets through
 * the menu and cell-popup commands of a fresh window, with two tests calling SheetOutline and
 * PageBreakFlags directly. Each test opens a window and keeps its active sheet. Selection,
 * commands and undo run on the event thread through the helpers, while some model setup and all
 * reads happen on the test thread. Undo calls the shared undo action directly instead of sending a
 * key.
 */
package com.tf.calc;

import static com.tf.calc.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.swing.*;

import org.junit.jupiter.api.*;

import com.tf.calc.doc.*;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.calc.view.action.UndoAction;
import com.tf.cvcalc.doc.*;
import com.tf.cvcalc.view.ViewUtils;

/** Comments, the name box and other jobs, and the outline and page break rules. */
@Timeout(60)
class OutlineJobsTest {
    /**
     * Prefix of the menu ids in the group and outline submenu.
     */
    static final String GROUP_MENU = "data/filter/group and outline/";
    CalcFrame f;
    CalcSheet s;

    @BeforeEach
    void open() throws Exception {
        f = openWindow();
        s = f.getActiveSheet();
    }

    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    void menu(String id) throws Exception {
        edt(menuItem(f, id));
    }

    void popup(String id) throws Exception {
        edt(popupItem(f, "cell", id));
    }

    void undo() throws Exception {
        edt(new Runnable() {
            public void run() {
                // The shared undo action ignores the event here, so a null event is passed.
                UndoAction.UNDO_ACTION.actionPerformed(null);
            }
        });
    }

    void select(int r1, int c1, int r2, int c2) throws Exception {
        edt(new Runnable() {
            public void run() {
                f.getBookView().getSheetView().selectRange(new CellRange(r1, c1, r2, c2));
            }
        });
    }

    void dialog(String id, String... buttons) throws Exception {
        answerDialog(menuItem(f, id), pressButtons(buttons));
    }

    @Test
    void groupHideDetailSettingsAndClearOutline() throws Exception {
        SheetOutline o = s.getOutline();
        // A selection of whole rows 3 to 5 groups those rows without asking, so row 4 (index 3) is
        // at level 1.
        select(2, 0, 4, CalcSheet.MAX_COL);
        menu(GROUP_MENU + "group");
        assertEquals(1, o.getLevel(true, 3));
        undo();
        assertFalse(o.hasGroups(true));
        select(1, 1, 3, 2);
        // A plain cell range makes the group command ask for rows or columns; "columns" groups
        // columns B and C.
        dialog(GROUP_MENU + "group", "columns", "ok");
        assertEquals(1, o.getLevel(false, 2));
        // The book view's first child is a scroll pane whose column header view draws the column
        // headings.
        final JComponent head = (JComponent) ((JScrollPane) f.getBookView().getComponent(0)).getColumnHeader().getView();
        edt(new Runnable() {
            public void run() {
                // The press lands 2 pixels inside column F's left edge and 4 pixels above the
                // header's bottom; the test expects it to select column index 5.
                head.dispatchEvent(new MouseEvent(head, MouseEvent.MOUSE_PRESSED, 0, 0, s.getColumnX(5) + 2,
                        head.getHeight() - 4, 1, false, MouseEvent.BUTTON1));
            }
        });
        assertEquals(head.getPreferredSize().height, head.getHeight());
        assertEquals(5, s.getSelection().getActiveColumn());
        select(4, 3, 4, 3);
        menu(GROUP_MENU + "hide detail");
        // Hiding detail from D5 hides the grouped columns B and C and marks column D, next to
        // them, as collapsed.
        assertTrue(s.isColumnHidden(1) && s.isColumnHidden(2) && o.isCollapsed(false, 3));
        undo();
        assertFalse(s.isColumnHidden(1));
        dialog(GROUP_MENU + "settings", "summaryRowBelow", "ok");
        assertFalse(s.isSummaryRowBelow());
        undo();
        assertTrue(s.isSummaryRowBelow());
        menu(GROUP_MENU + "clear outline");
        // The test expects no outline and an empty undo history after clearing the outline.
        assertFalse(s.hasOutline() || f.getActiveUndoManager().canUndo());
    }

    @Test
    void groupOfSeveralRangesIsRefused() throws Exception {
        select(1, 1, 2, 2);
        edt(new Runnable() {
            public void run() {
                // The last argument adds a second range, and grouping a selection of several
                // ranges is refused with a message box.
                f.getBookView().getSheetView().select(5, 5, false, true);
            }
        });
        dialog(GROUP_MENU + "group", "OptionPane.button");
        assertEquals(CalcResources.getString("ID_MSG_MULTI_SELECTION"), ViewUtils.getLastMessage());
        assertFalse(s.hasOutline());
    }

    Runnable nameBox(final String text) {
        return new Runnable() {
            public void run() {
                // Setting the text and posting the action event stands in for typing into the name
                // box and pressing Enter.
                JTextField box = (JTextField) ViewUtils.findComponent(f, "NameBox");
                box.setText(text);
                box.postActionEvent();
            }
        };
    }

    @Test
    void createNamesFromTheTopRow() throws Exception {
        s.setCellInput(0, 0, "Qty");
        s.setCellInput(1, 0, "2");
        s.setCellInput(2, 0, "3");
        select(0, 0, 2, 0);
        // Creating names from the top row makes "Qty" name A2:A3, so SUM(Qty) is 2 + 3 = 5.
        dialog("insert/name/create", "ok");
        s.setCellInput(0, 2, "=SUM(Qty)");
        assertEquals(5.0, s.getCell(0, 2).getValue());
        edt(new Runnable() {
            public void run() {
                f.getBook().setActiveSheetIndex(1);
                // Going to the name from sheet 2 switches back to the first sheet and selects
                // A2:A3, i.e. range (1,0)-(2,0).
                nameBox("Qty").run();
            }
        });
        assertSame(s, f.getActiveSheet());
        assertEquals(new CellRange(1, 0, 2, 0), s.getSelection().getActiveRange());
        // Z500 is row index 499 and column index 25, and that cell must be scrolled into view.
        edt(nameBox("Sheet2!Z500"));
        CalcSheetView v = f.getBookView().getSheetView();
        assertTrue(v.getVisibleRect().contains(v.getCellBounds(499, 25)));
        // The reference to Sheet9 gives an invalid-reference message, and the active sheet and row
        // stay as the previous jump left them.
        answerDialog(nameBox("Sheet9!D7"), DISPOSE);
        assertEquals(CalcResources.getString("ID_MSG_INVALID_REFERENCE"), ViewUtils.getLastMessage());
        assertSame(f.getBook().getSheet(1), f.getActiveSheet());
        assertEquals(499, f.getActiveSheet().getSelection().getActiveRow());
        // Undoing the name creation shows a dialog, which is closed; the name Qty is then gone.
        answerDialog(new Runnable() {
            public void run() {
                UndoAction.UNDO_ACTION.actionPerformed(null);
            }
        }, DISPOSE);
        assertNull(f.getBook().getNames().get("Qty"));
    }

    @Test
    void hideAndClearCommentsOnGroupedSheets() throws Exception {
        CellComment c = s.getComments().addComment(1, 1, "a");
        c.setVisible(true);
        c.getShape().setHidden(false);
        CalcSheet t = f.getBook().getSheet(1);
        t.getComments().addComment(1, 1, "b");
        // Selecting the second sheet groups it with the first, so the clear command acts on both
        // sheets' B2.
        t.setSelected(true);
        select(1, 1, 1, 1);
        popup("HideCommentAction");
        // Hiding the comment turns off both its visible flag and its shape.
        assertFalse(c.isVisible() || !c.getShape().isHidden());
        menu("edit/clear/comment");
        assertNull(s.getComments().getComment(1, 1));
        assertNull(t.getComments().getComment(1, 1));
        undo();
        assertNotNull(s.getComments().getComment(1, 1));
        assertNotNull(t.getComments().getComment(1, 1));
    }

    @Test
    void removeHyperlink() throws Exception {
        s.getHyperlinks().add(new Hyperlink(s.getOrCreateCell(2, 2), "http://x"));
        select(1, 1, 2, 2);
        // Bold is applied so the test can check that removing the link also resets C3's format to
        // 0, and that undo brings back a nonzero format.
        s.applyFormat(s.getSelection(), new Consumer<CellFormat>() {
            public void accept(CellFormat x) {
                x.setBold(true);
            }
        });
        popup("RemoveHyperlink");
        assertNull(s.getHyperlinks().get(2, 2));
        assertEquals(0, s.getCell(2, 2).getFormat());
        assertEquals(2, s.getSelection().getActiveRow());
        undo();
        assertNotNull(s.getHyperlinks().get(2, 2));
        assertNotEquals(0, s.getCell(2, 2).getFormat());
    }

    @Test
    void removePageBreakOnSelectedSheets() throws Exception {
        CalcSheet t = f.getBook().getSheet(1);
        t.setSelected(true);
        s.getRowPageBreakFlags().set(3);
        t.getColumnPageBreakFlags().set(2);
        select(3, 2, 3, 2);
        // The second sheet is selected and given the first sheet's selection, so one remove clears
        // the row break at 3 on the first sheet and the column break at 2 on the second.
        t.setSelection(s.getSelection());
        menu("insert/RemovePageBreak");
        assertFalse(s.getRowPageBreakFlags().isSet(3) || t.getColumnPageBreakFlags().isSet(2));
        undo();
        assertTrue(s.getRowPageBreakFlags().isSet(3));
    }

    @Test
    void resetSheetSettings() throws Exception {
        s.setAutoFilter(new AutoFilter(new CellRange(0, 0, 5, 2)));
        menu("data/filter/reset sheet settings");
        assertNull(s.getAutoFilter());
        undo();
        assertNotNull(s.getAutoFilter());
    }

    @Test
    void outlineNestsCollapsesAndFindsDetailBesideTheSummary() {
        SheetOutline o = s.getOutline();
        // Rows 2 to 6 get level 1, rows 3 and 4 level 2, and columns E to G a column group.
        o.group(new CellSelection(1, 0, 5, 0), true);
        o.group(new CellSelection(2, 0, 3, 0), true);
        o.group(new CellSelection(0, 4, 0, 6), false);
        assertEquals(2, o.getMaxLevel(true));
        CellRangeList l = new CellRangeList();
        o.collectDetailBelow(l, s, 6, 6);
        o.collectDetailAbove(l, s, 0, 0);
        o.collectDetailAbove(l, s, 1, 5);
        o.collectDetailRight(l, s, 7, 7);
        o.collectDetailLeft(l, s, 3, 3);
        o.collectDetailLeft(l, s, 8, 8);
        // The ranges are written in R1C1 form with one-based numbers spanning the whole sheet
        // width or height; six calls give five entries, so at least one call adds nothing.
        assertEquals("[R2C1:R6C16384, R2C1:R6C16384, R3C1:R4C16384, R1C5:R1048576C7, R1C5:R1048576C7]",
                Arrays.toString(l.getRanges()));
        CellSelection d = new CellSelection(2, 0, 3, 0);
        // Rows 3 and 4 are hidden twice, the second time with summary rows above; the collapsed
        // mark then sits on row index 4 and on row index 1, one on each side of the detail.
        s.setRowsHidden(d, true, true);
        s.setSummaryRowBelow(false);
        s.setRowsHidden(d, true, true);
        assertTrue(o.isCollapsed(true, 4) && o.isCollapsed(true, 1));
        // Nine more groups on row 2 would go past the limit, so the level stops at MAX_LEVEL; one
        // ungroup over rows 1 to 6 then lowers row 3 from level 2 to 1.
        for (int i = 0; i < 9; i++) {
            o.group(new CellSelection(1, 0, 1, 0), true);
        }
        assertEquals(SheetOutline.MAX_LEVEL, o.getLevel(true, 1));
        o.ungroup(new CellSelection(0, 0, 5, 0), true);
        assertEquals(1, o.getLevel(true, 2));
    }

    @Test
    void pageBreakFlags() {
        PageBreakFlags p = new PageBreakFlags();
        for (int i : new int[] { 0, 2, 5, 9 }) {
            p.set(i);
        }
        p.clear((short) 0, (short) 0, (short) 5, 6);
        p.shift(1, -2);
        // The set, clear and shift calls together must leave a single break at 7.
        assertEquals("[7]", Arrays.toString(p.getBreaks()));
    }
}
