/*
 * Builds a CalcBook from a file. Csv text is parsed by hand into one sheet named after the file;
 * any other file is opened read-only through POI's WorkbookFactory and copied sheet by sheet. For
 * each sheet the copy takes column and row settings first, then cells, comments, links, breaks,
 * panes, tab colour and the text boxes and pictures of its drawing. Each POI cell style becomes
 * one CellFormat per style index, through a cache shared by all sheets, and is interned into each
 * sheet's format table. The size conversions here are the inverses of BookWriter's formulas and
 * constants.
 */
package com.tf.cvcalc.doc.filter;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import javax.imageio.ImageIO;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFTextbox;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.*;
import org.apache.poi.ss.util.*;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.*;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.CalcTextBody;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.FileNameUtils;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.RangeList;
import com.tf.cvcalc.doc.SheetShapeData;
import com.tf.cvcalc.doc.SheetUtil;
import com.tf.cvcalc.view.SaveOptions;
import com.tf.drawing.DrawingShape;

/**
 * Reads a book from an xlsx, xls (through POI) or csv file. The book takes the file's name, path,
 * file type and filter id.
 */
public class BookReader {
    public static CalcBook read(File file) throws IOException {
        String name = file.getName();
        CalcBook book = new CalcBook(name);
        int fileType = SaveOptions.CSV.getFileType();
        if (name.toLowerCase().endsWith(".csv")) {
            String base = FileNameUtils.removeExtension(name);
            // The sheet is named after the file without its extension, cut to POI's sheet name
            // length limit. The bytes are always decoded as UTF-8.
            readCsv(book.addSheet(0, base.substring(0, Math.min(Workbook.MAX_SENSITIVE_SHEET_NAME_LEN, base.length()))),
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } else {
            Workbook wb = WorkbookFactory.create(file, null, true);
            try {
                read(book, wb);
                fileType = (wb instanceof HSSFWorkbook ? SaveOptions.XLS : name.toLowerCase().endsWith(".xltx")
                        ? SaveOptions.XLTX : SaveOptions.XLSX).getFileType();
            } finally {
                wb.close();
            }
        }
        book.setPath(file.getAbsolutePath());
        book.setFormat(fileType);
        book.getProperties().put("int FilterID", SaveOptions.toFilterId(fileType));
        book.setModified(false);
        return book;
    }

    /** Puts the comma separated values (quoted fields may hold commas, quotes and line breaks) into the sheet. */
    static void readCsv(CalcSheet s, String text) {
        // Parses in a single pass with one quote flag. A quote toggles quoted mode, a doubled
        // quote inside it adds one literal quote, and a comma or line break outside quotes ends
        // the field. For the line a,"b,""c""" followed by CR LF, cell (0,0) gets a and (0,1) gets
        // b,"c", and the LF moves on to row 1.
        int row = 0;
        int col = 0;
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        // A leading byte order mark is skipped. The loop runs one step past the end, where a
        // made-up line break flushes a last field that has no line break after it; the quote
        // look-ahead checks the real length, so it never reads that made-up character.
        for (int i = text.startsWith("\uFEFF") ? 1 : 0; i <= text.length(); i++) {
            char ch = i < text.length() ? text.charAt(i) : '\n';
            if (quoted && ch == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                field.append(ch);
                i++;
            } else if (ch == '"') {
                quoted = !quoted;
            } else if (!quoted && (ch == ',' || ch == '\n')) {
                // Empty fields set nothing, so in a,,b the middle cell stays unset rather than
                // holding empty text.
                if (field.length() > 0) {
                    s.setCellInput(row, col, field.toString());
                }
                field.setLength(0);
                row += ch == ',' ? 0 : 1;
                col = ch == ',' ? col + 1 : 0;
            } else if (quoted || ch != '\r') {
                field.append(ch);
            }
        }
    }

    /**
     * Sheets are added at their POI indexes, so a name's sheet index can be passed straight to
     * book.getSheet. The format cache is shared by all sheets because POI style indexes belong to
     * the workbook.
     */
    private static void read(CalcBook book, Workbook wb) throws IOException {
        Map<Integer, CellFormat> formats = new HashMap<>();
        for (int i = 0; i < wb.getNumberOfSheets(); i++) {
            CalcSheet ms = book.addSheet(i, wb.getSheetName(i));
            ms.setVisible(!wb.isSheetHidden(i) && !wb.isSheetVeryHidden(i));
            read(wb, wb.getSheetAt(i), ms, formats);
        }
        book.setActiveSheetIndex(Math.max(0, wb.getActiveSheetIndex()));
        for (Name n : wb.getAllNames()) {
            try {
                // generateContiguous splits a name such as Sheet1!$A$1:$B$2,Sheet1!$D$4 into one
                // area per comma-separated part. The first area's sheet decides which sheet the
                // whole list refers to.
                AreaReference[] refs = AreaReference.generateContiguous(wb.getSpreadsheetVersion(),
                        n.getRefersToFormula());
                CalcSheet s = book.getSheet(refs[0].getFirstCell().getSheetName());
                // A sheet-scoped _FilterDatabase name becomes the autofilter of the sheet it is
                // scoped to, using only its first area.
                if (n.getNameName().endsWith("_FilterDatabase") && n.getSheetIndex() >= 0) {
                    book.getSheet(n.getSheetIndex()).setAutoFilter(new AutoFilter(range(refs[0])));
                } else if (s != null && !n.isFunctionName() && !n.getNameName().startsWith("_xlnm.")) {
                    RangeList l = new RangeList(SheetUtil.getReference(s), range(refs[0]));
                    for (int k = 1; k < refs.length; k++) {
                        l.add(range(refs[k]));
                    }
                    book.getNames().put(n.getNameName(), l);
                }
            } catch (RuntimeException e) {
                // a name that is not a plain range is left out
            }
        }
    }

    private static CellRange range(AreaReference a) {
        return new CellRange(a.getFirstCell().getRow(), a.getFirstCell().getCol(), a.getLastCell().getRow(),
                a.getLastCell().getCol());
    }

    /**
     * Copies one POI sheet into ms. Sizes come first because the comment boxes and shape positions
     * further down are computed from the column and row positions they set.
     */
    private static void read(Workbook wb, Sheet s, CalcSheet ms, Map<Integer, CellFormat> formats) throws IOException {
        // Every column index the format allows is visited. A width is converted only when it
        // differs from the default: 2560 units (ten characters) give 2560 * 7 / 256 + 5 = 75
        // pixels.
        for (int c = 0; c <= wb.getSpreadsheetVersion().getLastColumnIndex(); c++) {
            if (s.getColumnWidth(c) != s.getDefaultColumnWidth() * 256) {
                ms.setColumnWidth(c, Math.round(s.getColumnWidth(c) * 7f / 256 + 5));
            }
            if (s.isColumnHidden(c)) {
                ms.setColumnHidden(c, true);
            }
            CellStyle style = s.getColumnStyle(c);
            if (style != null && style.getIndex() != 0) {
                ms.getColumnSpans().set(c, format(wb, ms, style, formats));
            }
            if (s.getColumnOutlineLevel(c) > 0) {
                ms.getOutline().getLevels(false).set(c, s.getColumnOutlineLevel(c));
            }
        }
        for (Row row : s) {
            int r = row.getRowNum();
            // A hidden row keeps its height unset. Any other non-default height is stored in
            // pixels as points divided by 0.75, so 15 points give 20 pixels.
            if (row.getZeroHeight()) {
                ms.setRowHidden(r, true);
            } else if (row.getHeight() != s.getDefaultRowHeight()) {
                ms.setRowHeight(r, Math.round(row.getHeightInPoints() / 0.75f));
            }
            if (row.isFormatted()) {
                ms.getRowSpans().set(r, format(wb, ms, row.getRowStyle(), formats));
            }
            if (row.getOutlineLevel() > 0) {
                ms.getOutline().getLevels(true).set(r, row.getOutlineLevel());
            }
            for (org.apache.poi.ss.usermodel.Cell pc : row) {
                Cell c = ms.getOrCreateCell(r, pc.getColumnIndex());
                CellType type = pc.getCellType();
                // For a formula cell, the cached result type chooses how the value is read, so the
                // last computed result is kept next to the formula.
                if (type == CellType.FORMULA) {
                    c.setFormula(pc.getCellFormula());
                    type = pc.getCachedFormulaResultType();
                }
                // Numbers become Double, including dates as serial numbers; errors become their
                // text, such as #DIV/0!; blank cells become null.
                c.setValue(type == CellType.NUMERIC ? Double.valueOf(pc.getNumericCellValue())
                        : type == CellType.STRING ? pc.getStringCellValue()
                        : type == CellType.BOOLEAN ? Boolean.valueOf(pc.getBooleanCellValue())
                        : type == CellType.ERROR ? FormulaError.forInt(pc.getErrorCellValue()).getString() : null);
                c.setFormat(format(wb, ms, pc.getCellStyle(), formats));
            }
        }
        for (Map.Entry<CellAddress, ? extends Comment> e : s.getCellComments().entrySet()) {
            CellAddress at = e.getKey();
            Comment pc = e.getValue();
            // addComment builds a hidden note box. Both the comment's flag and the box are then
            // set from POI's visibility, so a shown comment is shown in both places.
            CellComment cc = ms.getComments().addComment(at.getRow(), at.getColumn(), pc.getString().getString());
            cc.setVisible(pc.isVisible());
            cc.getShape().setHidden(!pc.isVisible());
        }
        for (org.apache.poi.ss.usermodel.Hyperlink h : s.getHyperlinkList()) {
            // Links to places inside the document get a leading #, which lets BookWriter tell them
            // from URLs and restore the DOCUMENT type.
            ms.getHyperlinks().add(new Hyperlink(ms.getOrCreateCell(h.getFirstRow(), h.getFirstColumn()),
                    (h.getType() == HyperlinkType.DOCUMENT ? "#" : "") + h.getAddress()));
        }
        for (int b : s.getRowBreaks()) {
            // POI numbers a break by the last row or column before it, and the flag marks the
            // first one after it, so POI break 9 becomes flag 10.
            ms.getRowPageBreakFlags().set(b + 1);
        }
        for (int b : s.getColumnBreaks()) {
            ms.getColumnPageBreakFlags().set(b + 1);
        }
        ms.setSummaryRowBelow(s.getRowSumsBelow());
        ms.setSummaryColumnRight(s.getRowSumsRight());
        ms.setProtected(s.getProtect());
        PaneInformation pane = s.getPaneInformation();
        // A frozen pane passes POI's two split values to ColRowBar unchanged. A plain split holds
        // twips, which are read as unsigned 16-bit values, turned into pixels (3000 twips / 15 =
        // 200 pixels) and then into the row and column at that pixel.
        if (pane != null && pane.isFreezePane()) {
            ms.getColRowBar().set(pane.getHorizontalSplitPosition(), pane.getVerticalSplitPosition());
        } else if (pane != null) {
            ms.getHSheetBar().set(ms.getRowAt((pane.getHorizontalSplitPosition() & 0xFFFF) / BookWriter.TWIPS_PER_PIXEL),
                    ms.getColumnAt((pane.getVerticalSplitPosition() & 0xFFFF) / BookWriter.TWIPS_PER_PIXEL));
        }
        XSSFColor tab = s instanceof XSSFSheet ? ((XSSFSheet) s).getTabColor() : null;
        if (tab != null && tab.getRGB() != null) {
            ms.setTabColor(color(tab.getRGB()));
        }
        boolean hssf = wb instanceof HSSFWorkbook;
        for (Object o : s.getDrawingPatriarch() == null ? Collections.emptyList() : s.getDrawingPatriarch()) {
            // HSSFComment is a subclass of HSSFTextbox and is excluded, because comments were
            // already read above. Shapes that are neither pictures nor boxes are skipped.
            boolean box = o instanceof XSSFSimpleShape || o instanceof HSSFTextbox && !(o instanceof HSSFComment);
            if (o instanceof Picture || box) {
                ClientAnchor a = box ? (ClientAnchor) ((Shape) o).getAnchor() : ((Picture) o).getClientAnchor();
                // Each corner is its cell's pixel position plus the offset inside the cell. For
                // xls, a dx of 512 in a 64-pixel column gives round(512 * 64 / 1023) = 32 pixels;
                // for xlsx, 95250 EMUs / 9525 gives 10 pixels.
                int x1 = ms.getColumnX(a.getCol1()) + pixels(hssf, a.getDx1(), ms.getColumnWidth(a.getCol1()), 1023);
                int y1 = ms.getRowY(a.getRow1()) + pixels(hssf, a.getDy1(), ms.getRowHeight(a.getRow1()), 255);
                int x2 = ms.getColumnX(a.getCol2()) + pixels(hssf, a.getDx2(), ms.getColumnWidth(a.getCol2()), 1023);
                int y2 = ms.getRowY(a.getRow2()) + pixels(hssf, a.getDy2(), ms.getRowHeight(a.getRow2()), 255);
                DrawingShape shape = new DrawingShape(box ? DrawingShape.TEXT_BOX : DrawingShape.PICTURE, x1, y1,
                        x2 - x1, y2 - y1);
                if (box) {
                    shape.setTextBody(text(wb, ms, o));
                    shape.setClientData(new SheetShapeData(shape));
                } else {
                    // ImageIO.read returns null for a format it cannot decode, and the raw bytes
                    // are passed along either way.
                    byte[] data = ((Picture) o).getPictureData().getData();
                    shape.setImage(ImageIO.read(new ByteArrayInputStream(data)), data);
                }
                ms.getShapeList().add(shape);
            }
        }
    }

    /** @return the text box's text, its font (one for the whole text) and its alignment */
    private static CalcTextBody text(Workbook wb, CalcSheet ms, Object o) {
        // For xls, the font of the first character stands for the whole text. For xlsx, each run
        // overwrites the previous one, so the last run's font wins.
        CalcTextBody t = new CalcTextBody();
        int h = 0;
        if (o instanceof HSSFTextbox) {
            HSSFRichTextString rt = ((HSSFTextbox) o).getString();
            Font f = wb.getFontAt(rt.getFontAtIndex(0));
            t.setText(rt.getString());
            t.setFontName(f.getFontName());
            t.setFontSize(f.getFontHeightInPoints());
            t.setBold(f.getBold());
            t.setItalic(f.getItalic());
            t.setUnderline(f.getUnderline() != Font.U_NONE);
            t.setColor(ms.getBook().getPalette().getColor((byte) f.getColor()));
            h = ((HSSFTextbox) o).getHorizontalAlignment();
        } else {
            t.setText(((XSSFSimpleShape) o).getText());
            for (XSSFTextParagraph p : (XSSFSimpleShape) o) {
                for (XSSFTextRun r : p.getTextRuns()) {
                    t.setFontName(r.getFontFamily());
                    t.setFontSize((int) Math.round(r.getFontSize()));
                    t.setBold(r.isBold());
                    t.setItalic(r.isItalic());
                    t.setUnderline(r.isUnderline());
                    t.setColor(r.getFontColor());
                }
                // Only the first paragraph's alignment is taken. Adding 1 keeps 0 meaning "not set
                // yet" and makes the value an ALIGNS index, which BookWriter reverses with
                // TextAlign.values()[h - 1].
                h = h == 0 ? p.getTextAlign().ordinal() + 1 : h;
            }
        }
        t.setAlignment(h < 4 ? BookWriter.ALIGNS.get(h) : CellFormat.ALIGN_GENERAL);
        return t;
    }

    private static Color color(byte[] rgb) {
        return new Color(rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF);
    }

    /** @return the pixels of an anchor offset: EMUs, or xls parts of a cell of the size */
    private static int pixels(boolean hssf, int offset, int size, int parts) {
        return hssf ? Math.round(offset * size / (float) parts) : offset / Units.EMU_PER_PIXEL;
    }

    /** @return the index in the sheet's format table of the POI style's format */
    private static int format(Workbook wb, CalcSheet ms, CellStyle cs, Map<Integer, CellFormat> formats) {
        // The cache key is the POI style index, and the CellFormat built for it is reused by every
        // sheet that uses the style. intern then gives the format's index in this sheet's own
        // table.
        CellFormat f = formats.get((int) cs.getIndex());
        if (f == null) {
            f = new CellFormat();
            Font font = wb.getFontAt(cs.getFontIndex());
            f.setFontName(font.getFontName());
            f.setFontSize(font.getFontHeightInPoints());
            f.setBold(font.getBold());
            f.setItalic(font.getItalic());
            f.setUnderlineType(font.getUnderline());
            f.setStrikethrough(font.getStrikeout());
            XSSFColor rgb = font instanceof XSSFFont ? ((XSSFFont) font).getXSSFColor() : null;
            // An explicit RGB colour is mapped to an index through the book's palette. Otherwise,
            // an indexed colour from 0 to 63 is kept as it is; any other colour leaves the
            // format's default.
            if (rgb != null && !rgb.isIndexed() && rgb.getRGB() != null) {
                f.setColorIndex(ms.getBook().getPalette().getIndex(color(rgb.getRGB())));
            } else if (font.getColor() >= 0 && font.getColor() < 64) {
                f.setColorIndex((byte) font.getColor());
            }
            // HorizontalAlignment ordinals 0 to 3 are general, left, center and right, which
            // matches ALIGNS; fill, justify and the later values become general.
            int h = cs.getAlignment().ordinal();
            f.setAlignment(h < 4 ? BookWriter.ALIGNS.get(h) : CellFormat.ALIGN_GENERAL);
            f.setIndent(cs.getIndention());
            f.setNumberFormat(cs.getDataFormatString() == null ? "General" : cs.getDataFormatString());
            f.setLocked(cs.getLocked());
            formats.put((int) cs.getIndex(), f);
        }
        return ms.getFormatTable().intern(f);
    }
}
