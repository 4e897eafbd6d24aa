/*
 * Drives a real calc window through key events, toolbar buttons and popup items, then checks
 * formulas, computed values, the selection and the status text. Each test gets a fresh window from
 * openWindow, with the book name N defined over A1:A2 of Sheet1, and closeAll removes the windows
 * afterwards. The helpers wrap work for the event thread: put enters a cell's input and
 * recalculates the book at once, and stroke builds a key press for a given component.
 */
package com.tf.calc;

import static com.tf.calc.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.AutoSumAction;
import com.tf.calc.view.ui.StatusBar;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.RangeList;
import com.tf.cvcalc.view.ViewUtils;

/**
 * The status popup, AutoSum, Calculate Now, keys and the formulas under them.
 */
@Timeout(60)
class CalculationTest {
    private CalcFrame f;
    private CalcSheet s;
    private CalcSheetView v;

    @BeforeEach
    void open() throws Exception {
        f = openWindow();
        s = f.getActiveSheet();
        v = f.getBookView().getSheetView();
        // N covers rows 0 to 1 of column 0, that is A1:A2; the formula cases use it in SUM and
        // MAX, and the last test checks that it grows when a row is inserted inside it.
        s.getBook().getNames().put("N", new RangeList("Sheet1", new CellRange(0, 0, 1, 0)));
    }

    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    /**
     * Sends only a KEY_PRESSED event with the stroke's key code and modifiers and no typed
     * character, so it triggers key bindings but types nothing.
     */
    private Runnable stroke(Component c, String key) {
        KeyStroke k = KeyStroke.getKeyStroke(key);
        return new Runnable() {
            public void run() {
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, k.getModifiers(), k.getKeyCode(),
                        KeyEvent.CHAR_UNDEFINED));
            }
        };
    }

    /**
     * Recalculating right after setting the input means value() sees the new results without a
     * separate calculation step.
     */
    private void put(int row, int col, String text) throws Exception {
        edt(new Runnable() {
            public void run() {
                s.setCellInput(row, col, text);
                s.getBook().getCalculator().recalc();
            }
        });
    }

    /**
     * Gives the computed value, not the input: a Double for numbers, a String for text or errors,
     * and null for a cell left empty, as the undo checks expect.
     */
    private Object value(int row, int col) {
        return s.getCell(row, col).getValue();
    }

    /**
     * With B1 = 2 and B2 = 3 and B3 selected, AutoSum must write SUM(B1:B2) and its value 5 at
     * once; after undo, the same button on D1, which has no numbers above it, must open the inline
     * editor instead.
     */
    @Test
    void autoSumWritesTheSumAboveAtOnce() throws Exception {
        put(0, 1, "2");
        put(1, 1, "3");
        edt(new Runnable() {
            public void run() {
                v.select(2, 1, false, false);
            }
        });
        edt(new Runnable() {
            public void run() {
                ViewUtils.findToolBar(f, "Standard").getButton(AutoSumAction.INSTANCE).doClick();
            }
        });
        assertEquals("SUM(B1:B2)", s.getCell(2, 1).getFormula());
        assertEquals(5.0, value(2, 1));
        edt(stroke(v, "ctrl Z"));
        assertNull(value(2, 1));
        edt(new Runnable() {
            public void run() {
                v.select(0, 3, false, false);
                ViewUtils.findToolBar(f, "Standard").getButton(AutoSumAction.INSTANCE).doClick();
            }
        });
        // The editor takes focus after the click has returned, so the test waits before checking
        // the focus owner.
        Thread.sleep(300);
        assertTrue(v.getInlineEditor().getTextPane().isFocusOwner());
    }

    @Test
    void calculateNowRecalculatesAndShowsAFormulaError() throws Exception {
        put(0, 0, "=B1*2");
        edt(new Runnable() {
            public void run() {
                // B1 is set without a recalculation, so A1 still holds its old value until F9
                // computes 4 * 2 = 8.
                s.setCellValue(0, 1, 4.0);
            }
        });
        edt(stroke(v, "F9"));
        assertEquals(8.0, value(0, 0));
        put(1, 0, "=FOO(1)");
        // The unknown function makes F9 show a message, which answerDialog closes; the message
        // must end with the cell's location, Sheet1!A2.
        answerDialog(stroke(v, "F9"), DISPOSE);
        assertTrue(ViewUtils.getLastMessage().endsWith("Sheet1!A2"));
        assertEquals("#NAME?", value(1, 0));
    }

    @Test
    void statusPopupShowsNoneSumOrAverageOfTheSelection() throws Exception {
        put(0, 0, "2");
        put(1, 0, "=10/3");
        // The text in A3 is left out of sum and average: 2 + 10/3 = 5.333333333 and 5.333333333 /
        // 2 = 2.666666667.
        put(2, 0, "x");
        edt(new Runnable() {
            public void run() {
                v.selectRange(new CellRange(0, 0, 2, 0));
            }
        });
        StatusBar bar = f.getMainBean().getStatusBar();
        String shown = "";
        JPopupMenu popup = onEdt(new Callable<JPopupMenu>() {
            public JPopupMenu call() {
                return f.getMainBean().getMenus().createPopup("status");
            }
        });
        // Each of the three popup items is clicked in turn and the status text is appended after a
        // bar, so the first item, which shows nothing, adds only the bar.
        for (Component c : popup.getComponents()) {
            JMenuItem item = (JMenuItem) c;
            edt(new Runnable() {
                public void run() {
                    item.doClick();
                }
            });
            shown += "|" + bar.getSummaryText();
        }
        assertEquals("||Sum=5.333333333|Average=2.666666667", shown);
        edt(new Runnable() {
            public void run() {
                // The last chosen mode, Average, stays in force for a new selection: A2 alone
                // gives 10/3 = 3.333333333.
                v.select(1, 0, false, false);
            }
        });
        assertEquals("Average=3.333333333", bar.getSummaryText());
    }

    @Test
    void shiftEnterMovesUpAndSpaceKeysSelectRowOrAll() throws Exception {
        edt(new Runnable() {
            public void run() {
                // Shift Enter from C4 moves the active cell up one row, to row 2.
                v.select(3, 2, false, false);
            }
        });
        edt(stroke(v, "shift ENTER"));
        assertEquals(2, s.getSelection().getActiveRow());
        edt(new Runnable() {
            public void run() {
                v.selectRange(new CellRange(1, 1, 2, 2));
            }
        });
        // Inside the range B2:C3 the test expects Shift Enter to move the active cell to row 2,
        // column 2, which is C3, rather than out of the range.
        edt(stroke(v, "shift ENTER"));
        assertEquals(2, s.getSelection().getActiveRow());
        assertEquals(2, s.getSelection().getActiveColumn());
        // Shift Space goes to the book view with a space character; it must select the whole row
        // and must not start an edit with a typed space.
        key(f.getBookView(), KeyEvent.VK_SPACE, InputEvent.SHIFT_DOWN_MASK, ' ');
        assertTrue(s.getSelection().getActiveRange().isFullRow(s));
        assertFalse(f.getBookView().isEditing());
        edt(stroke(v, "ctrl shift SPACE"));
        assertTrue(s.isAllSelected());
    }

    @Test
    void editingKeysTypeSpacesToggleOverwriteAndCtrlEnterFills() throws Exception {
        edt(new Runnable() {
            public void run() {
                v.selectRange(new CellRange(0, 0, 1, 0));
            }
        });
        // Typing into the two-cell selection opens the inline editor on A1, so the next keys go to
        // its text pane.
        type(f.getBookView(), "a");
        JTextComponent ed = v.getInlineEditor().getTextPane();
        edt(stroke(ed, "shift SPACE"));
        // Inside the editor both space strokes must type a space, which gives the text "a  "
        // checked below.
        edt(stroke(ed, "ctrl shift SPACE"));
        edt(stroke(ed, "INSERT"));
        assertTrue(v.getInlineEditor().isOverwrite());
        // Ctrl Enter writes the text into every cell of A1:A2, so A2 also receives "a  "; a single
        // undo must then clear A1 again.
        edt(stroke(ed, "ctrl ENTER"));
        assertEquals("a  ", value(1, 0));
        assertEquals(1, s.getSelection().getActiveRow());
        edt(stroke(v, "ctrl Z"));
        assertNull(value(0, 0));
    }

    @Test
    void insertKeyIsRefusedOnALockedCellUnderProtection() throws Exception {
        edt(new Runnable() {
            public void run() {
                s.setProtected(true);
                // Only A1 is unlocked; B1 keeps its locked format while the sheet is protected.
                s.applyFormat(new RangeList("Sheet1", new CellRange(0, 0, 0, 0)), new Consumer<CellFormat>() {
                    public void accept(CellFormat c) {
                        c.setLocked(false);
                    }
                });
                v.select(0, 1, false, false);
            }
        });
        edt(stroke(v, "INSERT"));
        edt(new Runnable() {
            public void run() {
                v.selectRange(new CellRange(0, 0, 0, 1));
                // The range takes in A1 but keeps the locked B1 active, so Insert must show a
                // message that mentions protection and leave overwrite off.
                s.getSelection().setActiveCell(0, 1);
            }
        });
        answerDialog(stroke(v, "INSERT"), DISPOSE);
        assertTrue(ViewUtils.getLastMessage().contains("protected"));
        assertFalse(v.getInlineEditor().isOverwrite());
    }

    @Test
    void formulasCalculateOperatorsReferencesNamesAndErrors() throws Exception {
        put(0, 0, "2");
        put(1, 0, "3");
        // E1 holds a division by zero so that ranges reaching column E pick up #DIV/0!.
        put(0, 4, "=1/0");
        // Expected values are worked from A1 = 2, A2 = 3 and N = A1:A2; for example SUM gives 2 +
        // 3 + 2 + 3 + 1 = 11, and the AVERAGE case gives 2.5 + 3 - 2 + 2 + 1 = 6.5, where
        // COUNT(A1:E2) counts only the two numbers and skips the error in E1.
        String[][] cases = { { "=A1+A2*2^2-4/2", "12.0" }, { "=SUM(A1:A2,N,1)", "11.0" }, { "=-A1%", "-0.02" },
            { "=A1&\"x\"&TRUE", "2xTRUE" }, { "=A1<A2", "true" }, { "=IF(A1>2,1,ROUND(2.567,2))", "2.57" },
            { "=AVERAGE(A1:A2)+MAX(N)-MIN(A1,A2)+COUNT(A1:E2)+ABS(-1)", "6.5" }, { "=1/0", "#DIV/0!" },
            { "=FOO(1)", "#NAME?" }, { "=Sheet9!A1", "#REF!" }, { "=A1:A2", "#VALUE!" }, { "=(1+", "#NAME?" },
            { "=#N/A+1", "#N/A" }, { "=SUM(A1:E1)", "#DIV/0!" }, { "=F1", "#CIRC!" } };
        for (String[] c : cases) {
            // Every case is written into F1, so the last case, =F1, refers to its own cell and
            // must give #CIRC!.
            put(0, 5, c[0]);
            // Values are compared as strings, so doubles read as "12.0" and booleans as "true";
            // the formula is passed as the failure message.
            assertEquals(c[1], String.valueOf(value(0, 5)), c[0]);
        }
    }

    @Test
    void typedEntryRecalculatesDependentsAndInsertedRowsMoveReferences() throws Exception {
        put(0, 2, "=C2+1");
        // C1 depends on C2 and C2 on A1, so entering 5 in A1 must run the whole chain: C2 = 50 and
        // C1 = 51.
        put(1, 2, "=A1*10");
        edt(new Runnable() {
            public void run() {
                v.select(0, 0, false, false);
            }
        });
        type(f.getBookView(), "5");
        key(v.getInlineEditor().getTextPane(), KeyEvent.VK_ENTER, 0, '\n');
        assertEquals(51.0, value(0, 2));
        edt(new Runnable() {
            public void run() {
                // One row is inserted at row 1: C2's formula moves to C3, C1's reference follows
                // it to C3, the reference to A1 stays as it is, and N grows from A1:A2 to A1:A3
                // because the new row falls inside it.
                s.insertRows(1, 1);
            }
        });
        assertEquals("C3+1", s.getCell(0, 2).getFormula());
        assertEquals("A1*10", s.getCell(2, 2).getFormula());
        assertEquals(new CellRange(0, 0, 2, 0), s.getBook().getNames().get("N").getRange(0));
    }
}
