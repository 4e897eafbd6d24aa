/*
 * Drives the File menu's page setup, preview, print and PDF commands on a sheet with A1 and O50
 * filled, and checks the page split that PrintManager.layout produces. Printed pages arrive as PNG
 * files in a per-test temporary folder, named through the calc.printer.dir property, so a test
 * reads a job's output by listing that folder. The pages helper rebuilds the layout from the
 * frame's book and book view on every call, so it reflects the page setup in force at that moment.
 */
package com.tf.calc;

import static com.tf.calc.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.PageSetup;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.action.PrintSheetAction;
import com.tf.calc.view.util.CalcViewUtils;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.print.PrintManager;
import com.tf.drawing.PrintPreviewPanel;

/**
 * Page Setup, Print Preview, Print and Save As PDF from the File menu; then the page
 * layout. A1:O50 fills 2 x 2 Letter pages of 10 columns and 43 rows.
 */
@Timeout(60)
class PrintTest {
    /**
     * A fresh folder per test, so after a print its listing holds only that test's files and the
     * job number starts again at 1.
     */
    @TempDir
    File dir;
    CalcFrame frame;
    CalcSheet sheet;

    @BeforeEach
    void open() throws Exception {
        // Set before the window opens and before any print, because the file printer reads this
        // property on each print call.
        System.setProperty("calc.printer.dir", dir.getPath());
        frame = openWindow();
        sheet = frame.getActiveSheet();
        // A1 and O50 (row 49, column 14, zero-based) together span the content that the layout
        // tests split into pages.
        sheet.setCellValue(0, 0, "top");
        sheet.setCellValue(49, 14, 7.0);
    }

    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    JMenuItem item(String id) {
        return CalcViewUtils.findMenuItem(frame.getJMenuBar(), id);
    }

    /**
     * Wraps the menu item in a Runnable so it can be handed to answerDialog together with the
     * handler for the dialog it opens.
     */
    Runnable click(String id) {
        return menuItem(frame, id);
    }

    /**
     * An empty argument list becomes a null page range, meaning all pages; pages(2, 3) passes the
     * range 2 to 3, one-based and inclusive.
     */
    List<CellRange> pages(int... range) {
        return new PrintManager(frame.getBook(), null, null, range.length > 0 ? range : null, null, null, null,
                null, frame.getBookView(), null).layout(false);
    }

    @Test
    void pageSetupKeepsItsValuesWithTheSheetForThePages() throws Exception {
        answerDialog(click("file/page setup"), new Consumer<JDialog>() {
            public void accept(JDialog d) {
                ((JRadioButton) ViewUtils.findComponent(d, "landscape")).setSelected(true);
                ((JSpinner) ViewUtils.findComponent(d, "scale")).setValue(50);
                ((JSpinner) ViewUtils.findComponent(d, "left")).setValue(1.0);
                d.getRootPane().getDefaultButton().doClick();
            }
        });
        PageSetup s = sheet.getPageSetup();
        assertTrue(s.isLandscape());
        // The 1.0 entered in the spinner reads back as 72, so the stored margin is the entered
        // value times 72.
        assertEquals(72, s.getLeftMargin());
        assertEquals(50, s.getScale());
        // Landscape at 50 percent fits all of A1:O50 on one page instead of four.
        assertEquals(1, pages().size());
    }

    @Test
    void printPreviewShowsThePagesAndClosingUnchecksTheItem() throws Exception {
        JMenuItem it = item("file/print preview");
        JDialog d = onEdt(new Callable<JDialog>() {
            public JDialog call() {
                it.doClick();
                // Returns the first showing dialog, which the test expects to be the preview; if
                // none is showing, d is null and the cast below fails.
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog) {
                        return (JDialog) w;
                    }
                }
                return null;
            }
        });
        assertTrue(it.isSelected());
        assertEquals(4, ((PrintPreviewPanel) d.getContentPane().getComponent(0)).getPageCount());
        edt(new Runnable() {
            public void run() {
                d.dispose();
            }
        });
        // An empty task on the EDT lets the window events queued by dispose run before the
        // check-box state is read.
        edt(NOTHING);
        assertFalse(it.isSelected());
    }

    @Test
    void printSendsThePagesToTheChosenService() throws Exception {
        answerDialog(click("file/print"), new Consumer<JDialog>() {
            public void accept(JDialog d) {
                d.getRootPane().getDefaultButton().doClick();
            }
        });
        // File.list gives no fixed order, so the names are sorted before comparing.
        String[] names = dir.list();
        Arrays.sort(names);
        // One job of four pages with one copy, so no -copy suffix appears.
        assertEquals("[job1-page1.png, job1-page2.png, job1-page3.png, job1-page4.png]", Arrays.toString(names));
    }

    @Test
    void saveAsPdfPrintsThePagesIntoTheFile() throws Exception {
        File f = new File(dir, "b.pdf");
        answerDialog(click("file/save as pdf"), new Consumer<JDialog>() {
            public void accept(JDialog d) {
                JFileChooser c = (JFileChooser) d.getContentPane().getComponent(0);
                c.setSelectedFile(f);
                c.approveSelection();
            }
        });
        // The file is closed in finally so it is released even when the assertion fails.
        PDDocument doc = Loader.loadPDF(f);
        try {
            assertEquals(4, doc.getNumberOfPages());
        } finally {
            doc.close();
        }
    }

    @Test
    void pagesGoDownFirstThenAcrossAndKeepThePageRange() {
        // Columns A to J are printed down first (rows 1 to 43, then 44 to 50), then columns K to O
        // the same way.
        assertEquals(Arrays.asList(new CellRange(0, 0, 42, 9), new CellRange(43, 0, 49, 9),
                new CellRange(0, 10, 42, 14), new CellRange(43, 10, 49, 14)), pages());
        // Range 2 to 3 keeps the second and third pages, which are subList(1, 3) of the full list.
        assertEquals(pages().subList(1, 3), pages(2, 3));
        // A range that starts past the last page gives an empty list rather than an error.
        assertEquals(0, pages(5, 9).size());
    }

    @Test
    void anEmptySheetIsNotPrinted() throws Exception {
        sheet.clearContents(new CellRange(0, 0, 49, 14));
        answerDialog(new Runnable() {
            public void run() {
                // Calls the action directly, without the print dialog; DISPOSE closes the message
                // box it shows.
                PrintSheetAction.INSTANCE.printToService(frame.getBookView(), null, null, null, 1, true, false);
            }
        }, DISPOSE);
        assertEquals("There is nothing to print.", ViewUtils.getLastMessage());
        // Nothing was written to the printer folder.
        assertEquals(0, dir.list().length);
    }
}
