/*
 * Runs the file jobs of the window (New, Open, Save, Save As, recent files, send mail) and the
 * rules Save As keeps about formats, file names and sheet protection. Before each test a scripted
 * file dialog is installed: it records the filters offered, the preselected filter and the
 * suggested name, then answers with the file named by target inside the temp folder and with the
 * filter in filter, or with the preselected one. Tests set target and filter, click a menu item, a
 * toolbar button or a key, and read the written files back with BookReader, Apache POI or PDFBox.
 */
package com.tf.calc;

import static com.tf.calc.GuiTestSupport.*;
import static com.tf.cvcalc.view.SaveOptions.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.*;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.*;
import javax.swing.filechooser.FileFilter;

import org.apache.pdfbox.Loader;
import org.apache.poi.hssf.usermodel.*;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import com.tf.calc.ctrl.CalcApplication;
import com.tf.calc.doc.*;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.*;
import com.tf.calc.view.util.CalcViewUtils;
import com.tf.common.control.impl.*;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.*;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.filter.BookReader;
import com.tf.cvcalc.view.*;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.TextBody;

/**
 * File jobs as the window offers them, and the rules of Save As.
 */
@Timeout(60)
class FileJobsTest {
    @TempDir
    File dir;
    /**
     * The file the scripted dialog picks; when it is null the dialog's result is 1 instead of 0.
     */
    File target;
    /**
     * The filter the scripted dialog reports as chosen; null keeps the filter the window
     * preselected.
     */
    FileFilter filter;
    FileFilter preselected;
    FileFilter[] offered;
    /**
     * The file name the window put into the dialog before it was shown, kept so tests can check
     * the name it suggests.
     */
    String suggested;

    @BeforeEach
    void answerDialogs() {
        FileDialogFactory.setFactory(new FileDialogFactory.Factory() {
            public IFileDialog createDialog(Component p, String t, int m, int k) {
                return new SwingFileDialog(p, t, m) {
                    public void setFilters(FileFilter[] f, FileFilter s) {
                        offered = f;
                        preselected = s;
                    }

                    public FileFilter getSelectedFilter() {
                        // A test that sets no filter accepts whatever the window preselected, as a
                        // user pressing Save would.
                        return filter != null ? filter : preselected;
                    }

                    // Nothing is shown: the suggested name is recorded, then the target's name and
                    // the temp folder are filled in as the user's answer.
                    public void setVisible(boolean v) {
                        suggested = getFile();
                        setFile(target.getName());
                        setDirectory(dir.getPath());
                    }

                    public int getResult() {
                        return target == null ? 1 : 0;
                    }
                };
            }
        });
    }

    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    static JMenuItem item(CalcFrame f, String id) {
        return CalcViewUtils.findMenuItem(f.getJMenuBar(), id);
    }

    static void click(CalcFrame f, String id) throws Exception {
        edt(new Runnable() {
            public void run() {
                item(f, id).doClick(0);
            }
        });
    }

    /**
     * Polls up to 80 times, 25 ms apart, until the active window reports that it is active, then
     * returns it whether or not it did.
     */
    static CalcFrame active() throws Exception {
        for (int i = 0; i < 80 && !onEdt(new Callable<Boolean>() {
            public Boolean call() {
                return MainBeans.getActive().isActive();
            }
        }); i++) {
            Thread.sleep(25);
        }
        return MainBeans.getActive();
    }

    /**
     * Each call opens a new window whose first sheet holds A1 = 3 and B1 = A1*2, so saved files
     * must contain 3 and 6.
     */
    static CalcFrame book() throws Exception {
        openWindow();
        CalcFrame f = active();
        f.getActiveSheet().setCellInput(0, 0, "3");
        f.getActiveSheet().setCellInput(0, 1, "=A1*2");
        return f;
    }

    /**
     * Returns the same frame so that calls can be chained, as the CSV test does.
     */
    CalcFrame saveAs(CalcFrame f, String name, FileFilter o) throws Exception {
        target = new File(dir, name);
        filter = o;
        click(f, "file/save as");
        return f;
    }

    @Test
    void newOpensTheNextBook() throws Exception {
        CalcFrame f = book();
        // Book names are "Book" followed by a number; substring(4) drops the prefix, so after
        // Book3 the next book must be Book4.
        int n = Integer.parseInt(f.getBook().getName().substring(4));
        edt(new Runnable() {
            public void run() {
                ViewUtils.findToolBar(f, "Standard").getButton(NewBookAction.NEW_BOOK).doClick(0);
            }
        });
        assertEquals("Book" + (n + 1), active().getBook().getName());
    }

    @Test
    void openBringsAnOpenFileForward() throws Exception {
        target = new File(dir, "in.csv");
        // A2 refers to A1, so the opened book must show 7 + 1 = 8 in A2, which checks that
        // formulas in a CSV file are calculated.
        Files.writeString(target.toPath(), "7\n=A1+1\n");
        click(book(), "file/open");
        CalcFrame f = active();
        assertEquals(8.0, f.getActiveSheet().getCell(1, 0).getValue());
        // Opening the same file from another window must bring the first window forward, not open
        // a second copy.
        click(book(), "file/open");
        assertSame(f, active());
    }

    @Test
    void ctrlSGoesThroughSaveAsOnce() throws Exception {
        CalcFrame f = book();
        target = new File(dir, "k.xls");
        // The first Ctrl S on a book that was never saved must go through Save As, here as k.xls
        // in XLS format.
        filter = XLS;
        key(f.getBookView(), KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK, KeyEvent.CHAR_UNDEFINED);
        // With no target the dialog would have no file to pick, so the following Save must write
        // straight to the book's path.
        target = null;
        f.getActiveSheet().setCellInput(0, 0, "6");
        edt(new Runnable() {
            public void run() {
                ViewUtils.findToolBar(f, "Standard").getButton(ToolbarActions.SAVE_KEY).doClick(0);
            }
        });
        CalcBook b = BookReader.read(new File(f.getBook().getPath()));
        // The file read back must have format 0, the type written for XLS, and hold the changed
        // A1, and the book must no longer count as modified.
        assertEquals(0, b.getFormat());
        assertEquals(6.0, b.getSheet(0).getCell(0, 0).getValue());
        assertFalse(f.getBook().isModified());
    }

    @Test
    void saveAsWritesTheFilterFormat() throws Exception {
        // The name ends in .xlsx but the CSV filter is chosen, and the file must be written as
        // CSV: the filter decides the format, not the extension.
        CalcFrame f = saveAs(book(), "plain.xlsx", CSV);
        // A new book is offered eight filters in this order, with XLS preselected.
        assertArrayEquals(new Object[] { XLSX, XLS, CSV, WEB_PAGE, SVG, XLTX, XML, PDF }, offered);
        assertSame(XLS, preselected);
        assertEquals("3,6\r\n", Files.readString(target.toPath()));
        // The folder of the last save is remembered with a trailing separator.
        assertEquals(dir + File.separator, SettingsStore.getInstance().get("RecentDirectory", ""));
        for (FileFilter o : new FileFilter[] { WEB_PAGE, SVG, XML }) {
            // The hash code only makes each file name distinct; each of these formats must write
            // both values between tags, with or without ".0".
            saveAs(f, "t" + o.hashCode(), o);
            assertTrue(Files.readString(target.toPath()).matches("(?s).*>3(.0)?<.*>6(.0)?<.*"));
        }
    }

    @Test
    void saveAsPdfAndWebPage() throws Exception {
        CalcFrame f = book();
        target = new File(dir, "p.pdf");
        // Save as PDF must suggest the book name with a .pdf ending, offer only the PDF filter,
        // and write a file PDFBox can load.
        click(f, "file/save as pdf");
        assertEquals(f.getBook().getName() + ".pdf", suggested);
        assertArrayEquals(new Object[] { PDF }, offered);
        Loader.loadPDF(target).close();
        target = new File(dir, "w.htm");
        click(f, "file/save as web page");
        assertEquals(f.getBook().getName() + ".htm", suggested);
        assertSame(WEB_PAGE, preselected);
        assertTrue(Files.readString(target.toPath()).contains("<table"));
    }

    @Test
    void recentFiles() throws Exception {
        // Saving r1 and then r2 puts r2 first in the recent list, so after the window closes, item
        // 1 of a new window's recent menu must open r1.
        CalcFrame f = saveAs(book(), "r1.xlsx", null);
        saveAs(f, "r2.xlsx", null);
        edt(new Runnable() {
            public void run() {
                CalcApplication.getInstance().close(f);
            }
        });
        JMenu menu = (JMenu) item(book(), RecentFilesAction.ID);
        edt(new Runnable() {
            public void run() {
                menu.setSelected(true);
                menu.getItem(1).doClick(0);
            }
        });
        assertEquals(new File(dir, "r1.xlsx").getPath(), active().getBook().getPath());
        // target still names r2, the first recent item; once it is deleted, opening it must show a
        // message that names its path.
        target.delete();
        answerDialog(new Runnable() {
            public void run() {
                menu.getItem(0).doClick(0);
            }
        }, DISPOSE);
        assertTrue(ViewUtils.getLastMessage().contains(target.getPath()));
    }

    @Test
    void sendMailAttachesAnXlsCopy() throws Exception {
        File mailLog = new File(dir, "mail.log");
        // env sets MAIL_STUB_LOG for the stub client, which writes to that log; the attachment
        // path is the last argument the client receives.
        SettingsStore.getInstance().put("mail.command",
                "env MAIL_STUB_LOG=" + mailLog + " " + new File("stubs/mail-client.sh").getAbsolutePath());
        click(book(), SendMailAction.ACTION_NAME);
        List<String> log = Files.readAllLines(mailLog.toPath());
        // The last logged line must name the attached copy, which must read back in XLS format
        // (format 0).
        assertEquals(0, BookReader.read(new File(log.get(log.size() - 1))).getFormat());
    }

    @Test
    void csvBookGetsNoXltxOrXml() throws Exception {
        // Once the book has been saved as CSV, the next Save As must leave out XLTX and XML and
        // preselect CSV.
        saveAs(saveAs(book(), "c.csv", CSV), "d.csv", null);
        assertArrayEquals(new Object[] { XLSX, XLS, CSV, WEB_PAGE, SVG, PDF }, offered);
        assertSame(CSV, preselected);
    }

    @Test
    void saveAsRefusesAnOpenBooksName() throws Exception {
        // The target takes the name of another open book; Save As under that name must be refused
        // with a message, and no file may be written.
        target = new File(dir, book().getBook().getName());
        CalcFrame f = book();
        answerDialog(new Runnable() {
            public void run() {
                item(f, "file/save as").doClick(0);
            }
        }, DISPOSE);
        assertEquals(CalcResources.getString("ID_MSG_SAVEAS_OPENED_FILENAME"), ViewUtils.getLastMessage());
        assertFalse(target.exists());
    }

    @Test
    void excelFormatsRoundTrip() throws Exception {
        // The same book content is saved and read back in each of the three Excel formats; each
        // format's file type must match the format read back.
        for (Option o : new Option[] { XLSX, XLS, XLTX }) {
            CalcFrame f = book();
            CalcSheet s = f.getActiveSheet();
            CellFormat bold = new CellFormat();
            bold.setBold(true);
            bold.setNumberFormat("0.0%");
            // interning puts the bold 0.0% format into the sheet's format table and hands back the
            // format A1 uses.
            s.getCell(0, 0).setFormat(s.getFormatTable().intern(bold));
            s.getComments().addComment(1, 1, "note");
            s.getRowPageBreakFlags().set(4);
            // Groups rows 5 to 6; the read-back check asks for outline level 1 at row 6 with the
            // same true flag.
            s.getOutline().group(new CellSelection(5, 0, 6, 0), true);
            CalcBook m = f.getBook();
            m.getNames().put("N", new RangeList(SheetUtil.getReference(s), new CellRange(0, 0, 0, 1)));
            // The third sheet is hidden and must come back hidden.
            m.getSheet(2).setVisible(false);
            DrawingShape p = new DrawingShape(DrawingShape.PICTURE, 9, 9, 40, 30);
            p.setImage(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), null);
            s.getShapeList().add(p);
            saveAs(f, "x." + o.getExtension(), o);
            CalcBook b = BookReader.read(target);
            CalcSheet r = b.getSheet(0);
            assertEquals(o.getFileType(), b.getFormat());
            assertEquals("A1*2", r.getCell(0, 1).getFormula());
            assertEquals("0.0%", r.getCellFormat(0, 0).getNumberFormat());
            assertTrue(r.getCellFormat(0, 0).isBold());
            assertEquals("note", r.getComments().getComment(1, 1).getText());
            assertTrue(r.getRowPageBreakFlags().isSet(4));
            assertEquals(1, r.getOutline().getLevel(true, 6));
            assertEquals(new CellRange(0, 0, 0, 1), b.getNames().get("N").getRanges()[0]);
            assertFalse(b.getSheet(2).isVisible());
            // The sheet must come back with two shapes.
            assertEquals(2, r.getShapeList().size());
        }
    }

    /** Opens a file made with POI: a protected sheet, A1 (5) and B1 unlocked, C1 (7) locked, a text box. */
    CalcFrame open(String name) throws Exception {
        target = new File(dir, name);
        // A name ending in "s", such as p.xls, gets an old-style HSSF workbook; the others get an
        // XSSF workbook.
        Workbook wb = name.endsWith("s") ? new HSSFWorkbook() : new XSSFWorkbook();
        Sheet s = wb.createSheet();
        Row r = s.createRow(0);
        r.createCell(0).setCellValue(5);
        r.createCell(2).setCellValue(7);
        r.createCell(1).setCellStyle(wb.createCellStyle());
        r.getCell(1).getCellStyle().setLocked(false);
        // A1 shares B1's unlocked style, so A1 and B1 are unlocked while C1 keeps the default,
        // locked style.
        r.getCell(0).setCellStyle(r.getCell(1).getCellStyle());
        s.protectSheet("");
        Drawing<?> d = s.createDrawingPatriarch();
        // The text box is anchored from column 1, row 2 to column 4, row 6, with no offsets inside
        // the cells.
        ClientAnchor a = d.createAnchor(0, 0, 0, 0, 1, 2, 4, 6);
        if (d instanceof XSSFDrawing) {
            ((XSSFDrawing) d).createTextbox((XSSFClientAnchor) a).setText("hi");
        } else {
            ((HSSFPatriarch) d).createTextbox((HSSFClientAnchor) a).setString(new HSSFRichTextString("hi"));
        }
        FileOutputStream out = new FileOutputStream(target);
        wb.write(out);
        out.close();
        // The file is opened from a new window's Open item; the scripted dialog answers with
        // target.
        click(book(), "file/open");
        return active();
    }

    @Test
    void protectionRoundTripsWithUnlockedCellsEditable() throws Exception {
        for (String name : new String[] { "p.xlsx", "p.xls" }) {
            CalcFrame f = open(name);
            assertTrue(f.getActiveSheet().isProtected());
            // The typed 8 must be accepted in spite of the protection; the checks below find it in
            // A1.
            type(f.getBookView(), "8");
            key(f.getBookView().getSheetView().getInlineEditor().getTextPane(), KeyEvent.VK_ENTER, 0, '\n');
            // Ctrl S writes back to the opened file in its own format; POI must then find the
            // sheet still protected, A1 = 8 and A1 still unlocked.
            key(f.getBookView(), KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK, KeyEvent.CHAR_UNDEFINED);
            Sheet s = WorkbookFactory.create(target).getSheetAt(0);
            assertTrue(s.getProtect());
            assertEquals(8.0, s.getRow(0).getCell(0).getNumericCellValue());
            assertFalse(s.getRow(0).getCell(0).getCellStyle().getLocked());
        }
    }

    @Test
    void lockedCellsAnswerWithTheActionsOwnChecks() throws Exception {
        final CalcFrame f = open("c.xlsx");
        final CalcSheetView v = f.getBookView().getSheetView();
        edt(new Runnable() {
            public void run() {
                v.select(0, 2, false, false);
                // The selection C1:D1 holds only locked cells, so both actions must answer with
                // the protected-cell message.
                v.select(0, 3, true, false);
            }
        });
        for (final String id : new String[] { FillRightAction.ACTION_ID, ClearFormatsAction.ACTION_NAME }) {
            answerDialog(new Runnable() {
                public void run() {
                    item(f, id).doClick(0);
                }
            }, DISPOSE);
            assertEquals(CalcResources.getString("ID_MSG_PROTECTED_CELL"), ViewUtils.getLastMessage());
        }
        // D1 must stay empty after the refused Fill Right.
        assertNull(f.getActiveSheet().getCell(0, 3).getValue());
        edt(new Runnable() {
            public void run() {
                v.select(0, 0, false, false);
                // A1:B1 holds only unlocked cells, so Ctrl R must fill A1's 5 into B1.
                v.select(0, 1, true, false);
            }
        });
        key(f.getBookView(), KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK, KeyEvent.CHAR_UNDEFINED);
        assertEquals(5.0, f.getActiveSheet().getCell(0, 1).getValue());
    }

    @Test
    void textBoxesAreSelectedFormattedUndoneAndSaved() throws Exception {
        for (String name : new String[] { "t.xlsx", "t.xls" }) {
            final CalcFrame f = open(name);
            final DrawingShape d = f.getActiveSheet().getShapeList().get(0);
            final CalcSheetView v = f.getBookView().getSheetView();
            edt(new Runnable() {
                public void run() {
                    // A press 9 pixels inside the text box selects it, so the font colour button,
                    // the bold key and the alignment button act on its text.
                    v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_PRESSED, 0, 0, d.getX() + 9, d.getY() + 9, 1,
                            false, MouseEvent.BUTTON1));
                    ((AbstractButton) ViewUtils.findComponent(f, "FontColorChooserInFormatting.apply")).doClick();
                }
            });
            key(f.getBookView(), KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK, KeyEvent.CHAR_UNDEFINED);
            edt(new Runnable() {
                public void run() {
                    ((AbstractButton) ViewUtils.findComponent(f, "AlignRightAction")).doClick();
                }
            });
            assertEquals(CellFormat.ALIGN_RIGHT, d.getTextBody().getAlignment());
            // One undo reverts only the right alignment; the bold and the colour set before it
            // must still be saved.
            key(f.getBookView(), KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK, KeyEvent.CHAR_UNDEFINED);
            assertEquals(CellFormat.ALIGN_LEFT, d.getTextBody().getAlignment());
            key(f.getBookView(), KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK, KeyEvent.CHAR_UNDEFINED);
            TextBody t = BookReader.read(target).getSheet(0).getShapeList().get(0).getTextBody();
            assertEquals("hi", t.getText());
            assertTrue(t.isBold());
            // The colour applied from the font colour button must come back as red after the save
            // and reload.
            assertEquals(Color.RED, t.getColor());
        }
    }
}
