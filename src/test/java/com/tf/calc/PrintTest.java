package com.tf.calc;

import static com.tf.calc.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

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
 * Jobs 7-9: Page Setup, Print Preview, Print and Save As PDF from the File menu; then the page
 * layout. A1:O50 fills 2 x 2 Letter pages of 10 columns and 43 rows.
 */
@Timeout(60)
class PrintTest {
    @TempDir
    File dir;
    CalcFrame frame;
    CalcSheet sheet;

    @BeforeEach
    void open() throws Exception {
        System.setProperty("calc.printer.dir", dir.getPath());
        frame = openWindow();
        sheet = frame.getActiveSheet();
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

    List<CellRange> pages(int... range) {
        return new PrintManager(frame.getBook(), null, null, range.length > 0 ? range : null, null, null, null,
                null, frame.getBookView(), null).layout(false);
    }

    @Test
    void pageSetupKeepsItsValuesWithTheSheetForThePages() throws Exception {
        answerDialog(() -> item("file/page setup").doClick(), d -> {
            ((JRadioButton) ViewUtils.findComponent(d, "landscape")).setSelected(true);
            ((JSpinner) ViewUtils.findComponent(d, "scale")).setValue(50);
            ((JSpinner) ViewUtils.findComponent(d, "left")).setValue(1.0);
            d.getRootPane().getDefaultButton().doClick();
        });
        PageSetup s = sheet.getPageSetup();
        assertTrue(s.isLandscape());
        assertEquals(72, s.getLeftMargin());
        assertEquals(50, s.getScale());
        assertEquals(1, pages().size());
    }

    @Test
    void printPreviewShowsThePagesAndClosingUnchecksTheItem() throws Exception {
        JMenuItem it = item("file/print preview");
        JDialog d = onEdt(() -> {
            it.doClick();
            return (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof JDialog)
                    .findFirst().get();
        });
        assertTrue(it.isSelected());
        assertEquals(4, ((PrintPreviewPanel) d.getContentPane().getComponent(0)).getPageCount());
        onEdt(() -> {
            d.dispose();
            return null;
        });
        onEdt(() -> null);
        assertFalse(it.isSelected());
    }

    @Test
    void printSendsThePagesToTheChosenService() throws Exception {
        answerDialog(() -> item("file/print").doClick(), d -> d.getRootPane().getDefaultButton().doClick());
        String[] names = dir.list();
        Arrays.sort(names);
        assertEquals("[job1-page1.png, job1-page2.png, job1-page3.png, job1-page4.png]", Arrays.toString(names));
    }

    @Test
    void saveAsPdfPrintsThePagesIntoTheFile() throws Exception {
        File f = new File(dir, "b.pdf");
        answerDialog(() -> item("file/save as pdf").doClick(), d -> {
            JFileChooser c = (JFileChooser) d.getContentPane().getComponent(0);
            c.setSelectedFile(f);
            c.approveSelection();
        });
        try (PDDocument doc = Loader.loadPDF(f)) {
            assertEquals(4, doc.getNumberOfPages());
        }
    }

    @Test
    void pagesGoDownFirstThenAcrossAndKeepThePageRange() {
        assertEquals(Arrays.asList(new CellRange(0, 0, 42, 9), new CellRange(43, 0, 49, 9),
                new CellRange(0, 10, 42, 14), new CellRange(43, 10, 49, 14)), pages());
        assertEquals(pages().subList(1, 3), pages(2, 3));
        assertEquals(0, pages(5, 9).size());
    }

    @Test
    void manualBreaksStartPages() {
        sheet.getRowPageBreakFlags().set(10);
        sheet.getColumnPageBreakFlags().set(5);
        assertEquals(Arrays.asList(new CellRange(0, 0, 9, 4), new CellRange(10, 0, 49, 4),
                new CellRange(0, 5, 9, 14), new CellRange(10, 5, 49, 14)), pages());
    }

    @Test
    void scaleAndMarginsSetWhatFitsAPage() {
        sheet.getPageSetup().setScale(200);
        assertEquals(9, pages().size());
        sheet.getPageSetup().setScale(100);
        sheet.getPageSetup().setMargins(200, 200, 72, 72);
        assertEquals(new CellRange(0, 0, 42, 3), pages().get(0));
        assertEquals(8, pages().size());
    }

    @Test
    void anEmptySheetIsNotPrinted() throws Exception {
        sheet.clearContents(new CellRange(0, 0, 49, 14));
        answerDialog(() -> PrintSheetAction.INSTANCE.printToService(frame.getBookView(), null, null, null, 1, true,
                false), JDialog::dispose);
        assertEquals("There is nothing to print.", ViewUtils.getLastMessage());
        assertEquals(0, dir.list().length);
    }
}
