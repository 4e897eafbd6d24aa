package com.tf.calc.view;

import static com.tf.calc.GuiTestSupport.*;
import static java.awt.event.KeyEvent.*;
import static javax.swing.text.StyleConstants.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.*;
import java.util.function.Predicate;

import javax.swing.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.params.*;
import org.junit.jupiter.params.provider.*;

import com.tf.calc.doc.*;
import com.tf.calc.view.util.CalcViewUtils;
import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.Formatter;
import com.tf.cvcalc.view.ViewUtils;

/** Formatting jobs (11, 15, 27-29) reached from the window, and their Undo. */
@Timeout(60)
class FormattingTest {
    CalcFrame f;
    CalcSheet s;

    interface Step {
        void go(FormattingTest t) throws Exception;
    }

    static List<Arguments> jobs() {
        return List.of(job("Bold", t -> t.ctrl(VK_B, 0), x -> at(x).isBold()),
                job("Italic", t -> t.ctrl(VK_I, 0), x -> at(x).isItalic()),
                job("Underline", t -> t.ctrl(VK_U, 0), x -> at(x).getUnderlineType() == 1),
                job("Strike", t -> t.ctrl(VK_5, 0), x -> at(x).isStrikethrough()),
                job("Left", t -> t.click("AlignLeftAction"), x -> at(x).getAlignment() == CellFormat.ALIGN_LEFT),
                job("Right", t -> t.click("AlignRightAction"), x -> at(x).getAlignment() == CellFormat.ALIGN_RIGHT),
                job("Indent", t -> t.click("DecreaseIndentAction"), x -> at(x).getIndent() == 0),
                job("Colour", t -> t.click("FontColorChooserInFormatting.apply"), x -> at(x).getColorIndex() == 10),
                job("Size", t -> t.pick("FontSizeComboBox", "36"), x -> at(x).getFontSize() == 36 && x.getRowHeight(1) > 40),
                job("Font name", t -> t.pick("FontNameComboBox", "Serif"), x -> at(x).getFontName().equals("Serif")),
                job("Date", t -> t.ctrl(VK_3, SHIFT_DOWN_MASK), x -> x.getCell(1, 1).getText().equals("1933-10-18")),
                job("Exponent", t -> t.ctrl(VK_6, SHIFT_DOWN_MASK), x -> x.getCell(1, 1).getText().equals("1.23E+04")),
                job("Clear", t -> t.click("edit/clear/formats"), x -> at(x).equals(new CellFormat())));
    }

    static Arguments job(String name, Step step, Predicate<CalcSheet> p) {
        return Arguments.of(name, step, p);
    }

    static CellFormat at(CalcSheet x) {
        return x.getCellFormat(1, 1);
    }

    @BeforeEach
    void open() throws Exception {
        f = openWindow();
        s = f.getActiveSheet();
        select(1, 1, false);
    }

    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    void select(int r, int c, boolean extend) throws Exception {
        edt(() -> f.getBookView().getSheetView().select(r, c, extend, false));
    }

    void ctrl(int code, int mods) throws Exception {
        key(f.getBookView(), code, CTRL_DOWN_MASK | mods, CHAR_UNDEFINED);
    }

    void undo() throws Exception {
        ctrl(VK_Z, 0);
    }

    void click(String n) throws Exception {
        edt(() -> {
            AbstractButton b = item(n);
            for (Window w : Window.getWindows()) {
                if (b == null && w.isShowing()) {
                    b = (AbstractButton) ViewUtils.findComponent(w, n);
                }
            }
            b.doClick();
        });
    }

    AbstractButton item(String id) {
        return CalcViewUtils.findMenuItem(f.getJMenuBar(), id);
    }

    JComboBox<?> box(String name) {
        return (JComboBox<?>) ViewUtils.findComponent(f, name);
    }

    void pick(String box, Object v) throws Exception {
        edt(() -> box(box).setSelectedItem(v));
    }

    void enter(String v) {
        JTextField t = (JTextField) box("FontSizeComboBox").getEditor().getEditorComponent();
        t.setText(v);
        t.postActionEvent();
    }

    void prepare(CalcSheet x) throws Exception {
        edt(() -> {
            x.setCellInput(1, 1, "12345");
            x.applyFormat(x.getSelection(), c -> c.setIndent(1));
        });
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("jobs")
    void cellsAndGroupedSheets(String job, Step step, Predicate<CalcSheet> p) throws Exception {
        prepare(s);
        step.go(this);
        assertTrue(p.test(s));
        undo();
        assertFalse(p.test(s));
        edt(() -> f.getBook().toggleSheetSelection(1));
        CalcSheet s2 = f.getActiveSheet();
        select(1, 1, false);
        prepare(s2);
        step.go(this);
        assertTrue(p.test(s) && p.test(s2));
        undo();
        assertFalse(p.test(s) || p.test(s2));
    }

    @Test
    void activeCellDecidesToggle() throws Exception {
        ctrl(VK_B, 0);
        select(2, 2, false);
        select(1, 1, true);
        ctrl(VK_B, 0);
        assertTrue(at(s).isBold() && s.getCellFormat(2, 2).isBold());
    }

    @Test
    void editedCharacters() throws Exception {
        JTextPane ed = f.getBookView().getSheetView().getInlineEditor().getTextPane();
        type(f.getBookView(), "a");
        type(ed, "bc");
        edt(() -> ed.select(0, 2));
        for (int k : new int[] { VK_B, VK_I, VK_U, VK_5 }) {
            key(ed, k, CTRL_DOWN_MASK, CHAR_UNDEFINED);
        }
        pick("FontSizeComboBox", "20");
        click("FontColorChooserInFormatting.palette");
        click("color12");
        key(ed, VK_ENTER, 0, '\n');
        var a = s.getCell(1, 1).getRichText().getRuns().get(0).attributes;
        assertTrue(isBold(a) && isItalic(a) && isUnderline(a) && isStrikeThrough(a));
        assertEquals(20, getFontSize(a));
        assertEquals(f.getBook().getPalette().getColor((byte) 12), getForeground(a));
        assertEquals(12, ((TFColorChooser) ViewUtils.findComponent(f, "FontColorChooserInDrawing")).getSelectedColorIndex());
    }

    @Test
    void shapeText() throws Exception {
        var d = onEdt(() -> s.getComments().addComment(1, 1, "n").getShape());
        edt(() -> s.getShapeList().setSelected(d, true));
        for (int k : new int[] { VK_B, VK_I, VK_U }) {
            ctrl(k, 0);
        }
        pick("FontSizeComboBox", "20");
        var t = d.getTextBody();
        assertTrue(t.isBold() && t.isItalic() && t.isUnderline() && t.getFontSize() == 20 && !at(s).isBold());
        undo();
        assertEquals(11, d.getTextBody().getFontSize());
    }

    @Test
    void alignAndUndoStepByStep() throws Exception {
        ctrl(VK_B, 0);
        click("AlignLeftAction");
        click("AlignRightAction");
        click("AlignRightAction");
        for (int a : new int[] { 0, CellFormat.ALIGN_RIGHT, CellFormat.ALIGN_LEFT, 0 }) {
            assertEquals(a, at(s).getAlignment());
            undo();
        }
        assertFalse(at(s).isBold());
    }

    @Test
    void badSizesShowTheMessageOnce() throws Exception {
        for (String v : new String[] { "0", "410", "big" }) {
            answerDialog(() -> enter(v), JDialog::dispose);
            assertEquals(CalcResources.getString(Formatter.getMessage(0)), ViewUtils.getLastMessage());
            assertEquals(11, at(s).getFontSize());
            assertFalse(onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w != f)));
        }
        edt(() -> enter("409"));
        assertEquals(409, at(s).getFontSize());
    }

    @Test
    void resetAndProtectedClear() throws Exception {
        ctrl(VK_B, 0);
        click("format/reset cell formats");
        assertFalse(at(s).isBold());
        undo();
        edt(() -> s.setProtected(true));
        answerDialog(() -> item("edit/clear/formats").doClick(), JDialog::dispose);
        assertEquals(CalcResources.getString("ID_MSG_PROTECTED_CELL"), ViewUtils.getLastMessage());
        assertTrue(at(s).isBold());
    }
}
