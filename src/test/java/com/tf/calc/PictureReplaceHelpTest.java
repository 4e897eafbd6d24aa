/*
 * Checks toolbar toggles, picture insertion and undo, shape defaults, protection, replace during
 * cell editing, and help links sent to a browser command. The open method writes a 30x20 PNG into
 * JUnit's temp folder and installs a chooser on PictureInserter. That chooser records each
 * directory it is offered and hands back the PNG, so an insert needs no file dialog and the tests
 * can check which folder was proposed.
 */
package com.tf.calc;

import static com.tf.calc.GuiTestSupport.*;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.*;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.ViewSettings;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.CalcMainPanel;
import com.tf.calc.view.action.InsertImageAction;
import com.tf.cvcalc.doc.SettingsStore;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.PictureInserter;

/**
 * Replace, toolbars, pictures, shape defaults, help pages.
 */
@Timeout(60)
class PictureReplaceHelpTest {
    @TempDir
    Path tmp;
    CalcFrame f;
    List<String> dirs = new ArrayList<>();

    @BeforeEach
    void open() throws Exception {
        f = openWindow();
        File png = tmp.resolve("p.png").toFile();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        PictureInserter.setChooser(new BiFunction<Component, String, File>() {
            public File apply(Component c, String d) {
                // ArrayList.add returns true, so the PNG is returned every time and the directory
                // is recorded.
                return dirs.add(d) ? png : null;
            }
        });
    }

    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    void click(String id) throws Exception {
        edt(menuItem(f, id));
    }

    void insertAt(int row, int col) throws Exception {
        edt(new Runnable() {
            public void run() {
                // Making the cell the single active cell decides where the picture is placed.
                f.getBookView().getSheetView().select(row, col, false, false);
            }
        });
        click("insert/picture/image");
    }

    static void set(JDialog d, String n, String text) {
        ((JTextComponent) ViewUtils.findComponent(d, n)).setText(text);
    }

    static void press(JDialog d, String n) {
        ((AbstractButton) ViewUtils.findComponent(d, n)).doClick();
    }

    @Test
    void toolbarsShownAndHidden() throws Exception {
        click("view/standard toolbar");
        // Both the toolbar and the global setting must be off after the first toggle.
        assertFalse(ViewUtils.findToolBar(f, "Standard").isVisible() || ViewSettings.isStandardToolbarVisibleGlobal());
        click("view/standard toolbar");
        assertTrue(ViewSettings.isStandardToolbarVisibleGlobal());
        click("view/picture toolbar show");
        CalcMainPanel p = (CalcMainPanel) f.getMainBean();
        assertTrue(p.getPictureToolbar().isVisible() && ViewSettings.isPictureToolbarVisibleGlobal());
        click("view/picture toolbar show");
        assertFalse(p.getPictureToolbar().isVisible() || ViewSettings.isPictureToolbarVisibleGlobal());
    }

    @Test
    void pictureInsertedAtActiveCellAndUndone() throws Exception {
        CalcSheet s = f.getActiveSheet();
        insertAt(0, 0);
        insertAt(2, 1);
        // The second insert is offered the folder of the first chosen picture, the temp folder.
        assertEquals(tmp.toString(), dirs.get(1));
        DrawingShape p = s.getShapeList().get(1);
        // The picture's left and top match cell C3's position, and its width is 30, the image's
        // pixel width.
        assertArrayEquals(new int[] { s.getColumnX(1), s.getRowY(2), 30 }, new int[] { p.getX(), p.getY(), p.getWidth() });
        assertSame(p, s.getShapeList().getSelectedShape());
        // Ctrl+Z removes only the second picture, leaving one shape.
        key(f.getRootPane(), VK_Z, CTRL_DOWN_MASK, CHAR_UNDEFINED);
        assertEquals(1, s.getShapeList().size());
    }

    @Test
    void shapeDefaultsGoToNewShapes() throws Exception {
        insertAt(0, 0);
        DrawingShape model = f.getActiveSheet().getShapeList().get(0);
        model.setFillColor(Color.RED);
        model.setLineColor(Color.BLUE);
        JMenuItem item = onEdt(new Callable<JMenuItem>() {
            public JMenuItem call() {
                // The object popup is built on the event thread; its first item is the defaults
                // command, and clicking it takes the colours of the red and blue shape.
                return (JMenuItem) f.getMainBean().getMenus().createPopup("object").getComponent(0);
            }
        });
        assertEquals("Set AutoShape Defaults", item.getText());
        edt(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
        insertAt(5, 5);
        DrawingShape p = f.getActiveSheet().getShapeList().get(1);
        // The next picture picks up the stored defaults, red fill and blue line.
        assertArrayEquals(new Color[] { Color.RED, Color.BLUE }, new Color[] { p.getFillColor(), p.getLineColor() });
    }

    @Test
    void protectedLockedCellRefusesPicture() throws Exception {
        f.getActiveSheet().setProtected(true);
        answerDialog(new Runnable() {
            public void run() {
                // On a protected sheet the insert stops with a protected-cell message, and the
                // chooser is never called.
                InsertImageAction.INSTANCE.actionPerformed(null);
            }
        }, DISPOSE);
        assertEquals(CalcResources.getString("ID_MSG_PROTECTED_CELL"), ViewUtils.getLastMessage());
        assertTrue(dirs.isEmpty());
    }

    @Test
    void replaceCommitsEditThenReplacesUndoably() throws Exception {
        CalcSheet s = f.getActiveSheet();
        s.setCellInput(3, 0, "a CAT");
        // Typing "c" on the book view starts an inline edit of A1, and "at" completes "cat" in the
        // editor.
        type(f.getBookView(), "c");
        JComponent editor = f.getBookView().getSheetView().getInlineEditor().getTextPane();
        type(editor, "at");
        answerDialog(new Runnable() {
            public void run() {
                // Ctrl+H is sent to the editor while editing, so the replace dialog opens with the
                // edit still pending.
                editor.dispatchEvent(new KeyEvent(editor, KEY_PRESSED, 0, CTRL_DOWN_MASK, VK_H, 'h'));
            }
        }, new Consumer<JDialog>() {
            public void accept(JDialog d) {
                set(d, "findText", "Cat");
                set(d, "replaceText", "dog");
                press(d, "replace");
                press(d, "replaceAll");
                d.dispose();
            }
        });
        // "Cat" matches both "cat" and "CAT", so both cells end up containing "dog".
        assertEquals("dog|a dog", s.getCell(0, 0).getInput() + "|" + s.getCell(3, 0).getInput());
        key(f.getRootPane(), VK_Z, CTRL_DOWN_MASK, CHAR_UNDEFINED);
        // A single undo returns A4 to "a CAT" while A1 keeps "dog".
        assertEquals("dog|a CAT", s.getCell(0, 0).getInput() + "|" + s.getCell(3, 0).getInput());
    }

    @Test
    void helpPagesOpenInTheBrowser() throws Exception {
        Path log = tmp.resolve("log");
        // The browser command points to a stub script that writes each URL to the log file.
        SettingsStore.getInstance().put("browser.command", "env BROWSER_STUB_LOG=" + log + " stubs/browser.sh");
        SettingsStore.getInstance().put("help.baseUrl", "http://h");
        click("help/release notes");
        click("help/send feedback");
        // Polls up to 99 times, 99 ms apart, until the log exists with two lines; the lines are
        // compared as a set, so their order does not matter.
        for (int i = 0; i < 99 && (!Files.exists(log) || Files.readAllLines(log).size() < 2); i++) {
            Thread.sleep(99);
        }
        assertEquals(new HashSet<String>(Arrays.asList("http://h/help/102.html", "http://h/support/105.html")),
                new HashSet<String>(Files.readAllLines(log)));
    }
}
