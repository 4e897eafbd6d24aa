/*
 * Opens the calculator window, checks its starting state (active window, new book of three sheets,
 * status bar, toolbars, menus), then types a number and a formula through the grid and the in-cell
 * editor and checks what the sheet stores.
 */
package com.tf.calc;

import static com.tf.calc.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcFrame;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ViewUtils;

/**
 * The start opens the window, and values and formulas typed into cells land in the sheet.
 */
class StartTest {
    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    @Test
    void startOpensTheWindowAndTypedEntriesLandInTheSheet() throws Exception {
        CalcFrame frame = openWindow();
        assertSame(frame, ActiveWindowHolder.getActiveWindow());
        assertTrue(frame.getBook().getName().startsWith("Book"));
        assertEquals(3, frame.getBook().getSheetCount());
        assertNotNull(ViewUtils.findComponent(frame, "StatusBar"));
        for (String bar : new String[] { "Standard", "Formatting", "Drawing" }) {
            assertNotNull(ViewUtils.findToolBar(frame, bar), bar);
        }
        assertTrue(frame.getJMenuBar().getMenuCount() >= 8);

        JComponent grid = frame.getBookView();
        edt(new Runnable() {
            public void run() {
                // Row 1, column 1 zero-based is B2.
                frame.getBookView().getSheetView().select(1, 1, false, false);
            }
        });
        // The first key goes to the grid, which starts in-cell editing; the keys after it go to
        // the editor's text pane.
        type(grid, "4");
        JComponent editor = frame.getBookView().getSheetView().getInlineEditor().getTextPane();
        type(editor, "2");
        key(editor, KeyEvent.VK_ENTER, 0, '\n');
        // Enter moved the selection from B2 down to B3, so the formula lands in B3 (row 2).
        type(grid, "=");
        type(editor, "B2*2");
        key(editor, KeyEvent.VK_ENTER, 0, '\n');

        CalcSheet sheet = frame.getActiveSheet();
        assertEquals(42.0, sheet.getCell(1, 1).getValue());
        assertEquals("B2*2", sheet.getCell(2, 1).getFormula());
        assertEquals(84.0, sheet.getCell(2, 1).getValue());
        // The second Enter moves on to B4, row 3.
        assertEquals(3, sheet.getSelection().getActiveRow());
    }
}
