/*
 * Runs formatting commands on B2 through Ctrl keys, buttons, menu items and combo boxes, checks
 * the cell format, then undoes them. Most jobs are repeated on two grouped sheets. Further tests
 * cover rich text in the in-cell editor, painting, shape text, align toggles, font size input
 * checks and clearing on a protected sheet. JOBS, STEPS and holds run in parallel: a job's index
 * in JOBS picks its row in STEPS and its case in holds, so all three must keep the same order.
 */
package com.tf.calc.view;

import static com.tf.calc.GuiTestSupport.*;
import static java.awt.event.KeyEvent.*;
import static javax.swing.text.StyleConstants.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.*;
import javax.swing.text.AttributeSet;

import org.junit.jupiter.api.*;
import org.junit.jupiter.params.*;
import org.junit.jupiter.params.provider.*;

import com.tf.calc.doc.*;
import com.tf.calc.view.util.CalcViewUtils;
import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.Formatter;
import com.tf.cvcalc.doc.CalcTextBody;
import com.tf.cvcalc.doc.SheetShapeData;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.TextBody;

/** Formatting jobs reached from the window, and their Undo. */
@Timeout(60)
class FormattingTest {
    CalcFrame f;
    CalcSheet s;

    static final List<String> JOBS = Arrays.asList("Bold", "Italic", "Underline", "Strike", "Left", "Right", "Indent", "Colour", "Size",
            "Font name", "Date", "Exponent", "Clear");

    /**
     * Supplies the job names for the parameterized test.
     */
    static List<String> jobs() {
        return JOBS;
    }

    /**
     * A row is {key code, modifiers} for a Ctrl shortcut, {name} for a menu path or component to
     * click, or {combo name, value} to pick; for example Date is Ctrl+Shift+3.
     */
    static final Object[][] STEPS = { { VK_B, 0 }, { VK_I, 0 }, { VK_U, 0 }, { VK_5, 0 }, { "AlignLeftAction" },
        { "AlignRightAction" }, { "DecreaseIndentAction" }, { "FontColorChooserInFormatting.apply" },
        { "FontSizeComboBox", "36" }, { "FontNameComboBox", "Serif" }, { VK_3, SHIFT_DOWN_MASK },
        { VK_6, SHIFT_DOWN_MASK }, { "edit/clear/formats" } };

    void go(String job) throws Exception {
        // A name missing from JOBS gives index -1, which fails here with an array index error.
        Object[] step = STEPS[JOBS.indexOf(job)];
        if (step[0] instanceof Integer) {
            ctrl((Integer) step[0], (Integer) step[1]);
        } else if (step.length == 1) {
            click((String) step[0]);
        } else {
            pick((String) step[0], step[1]);
        }
    }

    /**
     * The default branch covers Clear, index 12, and also any unknown name.
     */
    static boolean holds(String job, CalcSheet x) {
        switch (JOBS.indexOf(job)) {
        case 0:
            return at(x).isBold();
        case 1:
            return at(x).isItalic();
        case 2:
            return at(x).getUnderlineType() == 1;
        case 3:
            return at(x).isStrikethrough();
        case 4:
            return at(x).getAlignment() == CellFormat.ALIGN_LEFT;
        case 5:
            return at(x).getAlignment() == CellFormat.ALIGN_RIGHT;
        case 6:
            // prepare sets the indent to 1, so the job holds only once decrease indent has brought
            // it to 0, and undo makes it false again.
            return at(x).getIndent() == 0;
        case 7:
            return at(x).getColorIndex() == 10;
        case 8:
            // The row height of row 2 is checked too, because a 36-point font must also make the
            // row taller than 40.
            return at(x).getFontSize() == 36 && x.getRowHeight(1) > 40;
        case 9:
            return at(x).getFontName().equals("Serif");
        case 10:
            // The 12345 from prepare is shown here in the date format; the Exponent case shows it
            // as 1.23E+04.
            return x.getCell(1, 1).getText().equals("1933-10-18");
        case 11:
            return x.getCell(1, 1).getText().equals("1.23E+04");
        default:
            // Compared with a default CellFormat, so Clear must also remove the indent set by
            // prepare.
            return at(x).equals(new CellFormat());
        }
    }

    static CellFormat at(CalcSheet x) {
        return x.getCellFormat(1, 1);
    }

    @BeforeEach
    void open() throws Exception {
        f = openWindow();
        s = f.getActiveSheet();
        // Every test starts with B2 as the single selected cell.
        select(1, 1, false);
    }

    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    void select(int r, int c, boolean extend) throws Exception {
        edt(new Runnable() {
            public void run() {
                f.getBookView().getSheetView().select(r, c, extend, false);
            }
        });
    }

    void ctrl(int code, int mods) throws Exception {
        // Ctrl shortcuts carry no typed character, hence CHAR_UNDEFINED.
        key(f.getBookView(), code, CTRL_DOWN_MASK | mods, CHAR_UNDEFINED);
    }

    void undo() throws Exception {
        ctrl(VK_Z, 0);
    }

    /**
     * Looks the name up as a menu path first, and otherwise as a component name in the showing
     * windows, such as a toolbar button or the palette cell color12. The first match is kept; a
     * name found nowhere fails on the null button.
     */
    void click(String n) throws Exception {
        edt(new Runnable() {
            public void run() {
                AbstractButton b = item(n);
                for (Window w : Window.getWindows()) {
                    if (b == null && w.isShowing()) {
                        b = (AbstractButton) ViewUtils.findComponent(w, n);
                    }
                }
                b.doClick();
            }
        });
    }

    AbstractButton item(String id) {
        return CalcViewUtils.findMenuItem(f.getJMenuBar(), id);
    }

    JComboBox<?> box(String name) {
        return (JComboBox<?>) ViewUtils.findComponent(f, name);
    }

    void pick(String box, Object v) throws Exception {
        edt(new Runnable() {
            public void run() {
                // Selecting the item fires the combo's action, as a pick by the user would.
                box(box).setSelectedItem(v);
            }
        });
    }

    /**
     * Types into the editable font size field and posts the action event that Enter would send.
     */
    void enter(String v) {
        JTextField t = (JTextField) box("FontSizeComboBox").getEditor().getEditorComponent();
        t.setText(v);
        t.postActionEvent();
    }

    /**
     * Puts 12345 in B2 and an indent of 1 on the current selection, so Indent, Clear and the
     * number formats have something to change and undo.
     */
    void prepare(CalcSheet x) throws Exception {
        edt(new Runnable() {
            public void run() {
                x.setCellInput(1, 1, "12345");
                x.applyFormat(x.getSelection(), new Consumer<CellFormat>() {
                    public void accept(CellFormat c) {
                        c.setIndent(1);
                    }
                });
            }
        });
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("jobs")
    void cellsAndGroupedSheets(String job) throws Exception {
        prepare(s);
        go(job);
        assertTrue(holds(job, s));
        undo();
        // A single undo must take the job back off.
        assertFalse(holds(job, s));
        edt(new Runnable() {
            public void run() {
                f.getBook().toggleSheetSelection(1);
            }
        });
        // The job below must reach both grouped sheets, and one undo must take it off both.
        CalcSheet s2 = f.getActiveSheet();
        select(1, 1, false);
        prepare(s2);
        go(job);
        assertTrue(holds(job, s) && holds(job, s2));
        undo();
        assertFalse(holds(job, s) || holds(job, s2));
    }

    @Test
    void activeCellDecidesToggle() throws Exception {
        ctrl(VK_B, 0);
        select(2, 2, false);
        // The range C3:B2 keeps C3, which is not bold, as its active cell, so Ctrl+B bolds the
        // whole range instead of clearing B2's bold.
        select(1, 1, true);
        ctrl(VK_B, 0);
        assertTrue(at(s).isBold() && s.getCellFormat(2, 2).isBold());
    }

    @Test
    void editedCharacters() throws Exception {
        edt(new Runnable() {
            public void run() {
                f.getBook().toggleSheetSelection(1);
            }
        });
        s = f.getActiveSheet();
        select(1, 1, false);
        JTextPane ed = f.getBookView().getSheetView().getInlineEditor().getTextPane();
        // "a" typed at the grid starts the editor and "bc" follows; selecting 0 to 2 marks "ab",
        // which becomes the first run.
        type(f.getBookView(), "a");
        type(ed, "bc");
        edt(new Runnable() {
            public void run() {
                ed.select(0, 2);
            }
        });
        for (int k : new int[] { VK_B, VK_I, VK_U, VK_5 }) {
            key(ed, k, CTRL_DOWN_MASK, CHAR_UNDEFINED);
        }
        pick("FontSizeComboBox", "20");
        // Opens the colour palette, then clicks the swatch named color12.
        click("FontColorChooserInFormatting.palette");
        click("color12");
        key(ed, VK_ENTER, 0, '\n');
        AttributeSet a = s.getCell(1, 1).getRichText().getRuns().get(0).attributes;
        assertTrue(isBold(a) && isItalic(a) && isUnderline(a) && isStrikeThrough(a));
        assertEquals(20, getFontSize(a));
        assertEquals(f.getBook().getPalette().getColor((byte) 12), getForeground(a));
        // The drawing toolbar's colour chooser shows the same index 12 as the formatting one.
        assertEquals(12, ((TFColorChooser) ViewUtils.findComponent(f, "FontColorChooserInDrawing")).getSelectedColorIndex());
    }

    @Test
    void boldItalicCharactersArePainted() throws Exception {
        JTextPane ed = f.getBookView().getSheetView().getInlineEditor().getTextPane();
        type(f.getBookView(), "a");
        type(ed, "b");
        key(ed, VK_ENTER, 0, '\n');
        int[] plain = painted();
        select(1, 1, false);
        // Enter moved down, so B2 is selected again and F2 reopens its editor on the committed
        // text.
        key(f.getBookView(), VK_F2, 0, CHAR_UNDEFINED);
        edt(new Runnable() {
            public void run() {
                ed.select(0, 1);
            }
        });
        key(ed, VK_B, CTRL_DOWN_MASK, CHAR_UNDEFINED);
        key(ed, VK_I, CTRL_DOWN_MASK, CHAR_UNDEFINED);
        key(ed, VK_ENTER, 0, '\n');
        // Only a difference is required: bold italic "a" must change at least one pixel.
        assertFalse(Arrays.equals(plain, painted()));
    }

    /** @return the pixels of B2 painted as the grid, print and preview paint it */
    int[] painted() throws Exception {
        return onEdt(new Callable<int[]>() {
            public int[] call() {
                BufferedImage img = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                // Both images start from the same fill before B2 is painted on them.
                g.fillRect(0, 0, 200, 60);
                CalcSheetView.paintCell(g, s, s.getCell(1, 1));
                g.dispose();
                // Reads all 200 x 60 pixels row by row, with a scan width of 200.
                return img.getRGB(0, 0, 200, 60, null, 0, 200);
            }
        });
    }

    @Test
    void shapeText() throws Exception {
        DrawingShape d = onEdt(new Callable<DrawingShape>() {
            public DrawingShape call() {
                // The comment's shape at B2 is selected below, so keys and the size combo go to
                // its text and leave the cell unbolded.
                return s.getComments().addComment(1, 1, "n").getShape();
            }
        });
        edt(new Runnable() {
            public void run() {
                s.getShapeList().setSelected(d, true);
            }
        });
        for (int k : new int[] { VK_B, VK_I, VK_U }) {
            ctrl(k, 0);
        }
        pick("FontSizeComboBox", "20");
        TextBody t = d.getTextBody();
        assertTrue(t.isBold() && t.isItalic() && t.isUnderline() && t.getFontSize() == 20 && !at(s).isBold());
        undo();
        // The size change was the last step, so one undo brings the size back to 11.
        assertEquals(11, d.getTextBody().getFontSize());
    }

    @Test
    void releasedAlignButtonsClearShapeText() throws Exception {
        TextBody t = onEdt(new Callable<TextBody>() {
            public TextBody call() {
                // A 60 x 20 text box with a calc text body and sheet client data, added to the
                // sheet and selected.
                DrawingShape d = new DrawingShape(DrawingShape.TEXT_BOX, 0, 0, 60, 20);
                d.setTextBody(new CalcTextBody());
                d.setClientData(new SheetShapeData(d));
                s.getShapeList().add(d);
                s.getShapeList().setSelected(d, true);
                return d.getTextBody();
            }
        });
        for (String n : new String[] { "AlignLeftAction", "AlignRightAction" }) {
            click(n);
            // A second click on the same align button releases it, which leaves general alignment.
            click(n);
            assertEquals(CellFormat.ALIGN_GENERAL, t.getAlignment(), n);
        }
    }

    @Test
    void alignAndUndoStepByStep() throws Exception {
        ctrl(VK_B, 0);
        click("AlignLeftAction");
        click("AlignRightAction");
        click("AlignRightAction");
        // Left, right, then right released gives general; the undos step back through right, left
        // and general, and a fourth one removes the bold.
        for (int a : new int[] { CellFormat.ALIGN_GENERAL, CellFormat.ALIGN_RIGHT, CellFormat.ALIGN_LEFT, CellFormat.ALIGN_GENERAL }) {
            assertEquals(a, at(s).getAlignment());
            undo();
        }
        assertFalse(at(s).isBold());
    }

    @Test
    void badSizesShowTheMessageOnce() throws Exception {
        // 0, 410 and "big" are each rejected with the same message and leave the size at 11; 409
        // below is accepted.
        for (String v : new String[] { "0", "410", "big" }) {
            answerDialog(new Runnable() {
                public void run() {
                    enter(v);
                }
            }, DISPOSE);
            assertEquals(CalcResources.getString(Formatter.getMessage(0)), ViewUtils.getLastMessage());
            assertEquals(11, at(s).getFontSize());
            // DISPOSE closes one dialog, so a second message box would still be showing and fail
            // here.
            for (Window w : Window.getWindows()) {
                assertFalse(w.isShowing() && w != f);
            }
        }
        edt(new Runnable() {
            public void run() {
                enter("409");
            }
        });
        assertEquals(409, at(s).getFontSize());
    }

    @Test
    void resetAndProtectedClear() throws Exception {
        ctrl(VK_B, 0);
        // Resetting removes the bold, and undo brings it back before the sheet is protected.
        click("format/reset cell formats");
        assertFalse(at(s).isBold());
        undo();
        edt(new Runnable() {
            public void run() {
                s.setProtected(true);
            }
        });
        answerDialog(new Runnable() {
            public void run() {
                item("edit/clear/formats").doClick();
            }
        }, DISPOSE);
        // On the protected sheet clearing formats is refused with this message and the bold stays.
        assertEquals(CalcResources.getString("ID_MSG_PROTECTED_CELL"), ViewUtils.getLastMessage());
        assertTrue(at(s).isBold());
    }
}
