/*
 * Turns a CalcBook into file content by file type. POI builds xls, xlsx and xltx workbooks; csv,
 * SpreadsheetML, svg and html are built as strings and written in one call. The POI path creates
 * all sheets first, then the defined names, then fills each sheet through fill, clipping indexes
 * to the format's limits. CellFormats become POI CellStyles through one map per workbook, so equal
 * formats share a style. The text formats share helpers for displayed text, escaping, colours and
 * the used range, and the conversions here invert those in BookReader.
 */
package com.tf.cvcalc.doc.filter;

import java.awt.Color;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.*;

import javax.imageio.ImageIO;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFTextbox;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.*;
import org.apache.poi.ss.util.*;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.*;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.Formatter;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.Palette;
import com.tf.cvcalc.doc.PaneSplit;
import com.tf.cvcalc.doc.RangeList;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.TextBody;

/**
 * Writes a book to a file of a file type: 0 xls, 1 xlsx, 3 xltx (through POI), 2 csv, 4 SpreadsheetML
 * 2003 xml, 5 svg and 7 html. CSV and SVG hold the active sheet.
 */
public class BookWriter {
    /** Twips (1/20 point) per screen pixel. */
    static final int TWIPS_PER_PIXEL = 15;

    /**
     * The workbook is closed in the finally block even when writing the stream fails.
     */
    public static void write(CalcBook book, File file, int fileType) throws IOException {
        if (fileType == 0 || fileType == 1 || fileType == 3) {
            Workbook wb = toWorkbook(book, fileType);
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    wb.write(out);
                } finally {
                    out.close();
                }
            } finally {
                wb.close();
            }
            return;
        }
        // An unknown type throws before any file is written. Files.writeString writes UTF-8, the
        // charset the html, xml and svg headers declare.
        String text = fileType == 2 ? csv(book.getActiveSheet()) : fileType == 4 ? xml(book)
                : fileType == 5 ? svg(book.getActiveSheet()) : fileType == 7 ? html(book) : null;
        if (text == null) {
            throw new IOException("No writer for file type " + fileType);
        }
        Files.writeString(file.toPath(), text);
    }

    private static Workbook toWorkbook(CalcBook book, int fileType) throws IOException {
        // Type 3 is an xlsx whose workbook part is given the template content type.
        Workbook wb = fileType == 0 ? new HSSFWorkbook() : new XSSFWorkbook();
        if (fileType == 3) {
            ((XSSFWorkbook) wb).getPackage().replaceContentType(XSSFRelation.WORKBOOK.getContentType(),
                    XSSFRelation.TEMPLATE_WORKBOOK.getContentType());
        }
        // Font 0 is set to a plain CellFormat's font, and the map is seeded with plain pointing to
        // style 0, so unformatted cells reuse the workbook's default style instead of getting a
        // new one.
        CellFormat plain = new CellFormat();
        wb.getFontAt(0).setFontName(plain.getFontName());
        wb.getFontAt(0).setFontHeightInPoints(plain.getFontSize());
        Map<CellFormat, CellStyle> styles = new HashMap<>(Collections.singletonMap(plain, wb.getCellStyleAt(0)));
        int n = book.getSheetCount();
        // All sheets exist before the names are created, since a name's formula may refer to any
        // sheet.
        for (int i = 0; i < n; i++) {
            wb.createSheet(WorkbookUtil.createSafeSheetName(book.getSheet(i).getName()));
        }
        for (Map.Entry<String, RangeList> e : book.getNames().entrySet()) {
            // Each range is written absolute after the list's sheet reference; two ranges give,
            // for example, 'My Sheet'!$A$1:$B$2,'My Sheet'!$D$4.
            StringJoiner ref = new StringJoiner(",");
            for (CellRange r : e.getValue().getRanges()) {
                ref.add(e.getValue().getReference() + "!"
                        + area(r, wb.getSpreadsheetVersion()).formatAsString(null, true));
            }
            try {
                Name name = wb.createName();
                name.setNameName(e.getKey());
                name.setRefersToFormula(ref.toString());
            } catch (RuntimeException ex) {
                // a name POI cannot take is left out
            }
        }
        int active = book.getActiveSheetIndex();
        for (int i = 0; i < n; i++) {
            fill(wb, book.getSheet(i), wb.getSheetAt(i), styles);
            // A hidden active sheet passes the role to the next sheet, which the next pass checks
            // in turn. With sheet 1 active and sheets 1 and 2 hidden, sheet 3 is chosen.
            active = i == active && !book.getSheet(i).isVisible() ? (i + 1) % n : active;
        }
        wb.setActiveSheet(active);
        wb.setSelectedTab(active);
        for (int i = 0; i < n; i++) {
            wb.setSheetHidden(i, !book.getSheet(i).isVisible());
        }
        return wb;
    }

    /**
     * Each bound is clamped to the format's last index, so row 70000 becomes 65535 in xls.
     */
    private static CellRangeAddress area(CellRange r, SpreadsheetVersion v) {
        int rows = v.getLastRowIndex();
        int cols = v.getLastColumnIndex();
        return new CellRangeAddress(Math.min(r.getFirstRow(), rows), Math.min(r.getLastRow(), rows),
                Math.min(r.getFirstColumn(), cols), Math.min(r.getLastColumn(), cols));
    }

    private static org.apache.poi.ss.usermodel.Cell cell(Sheet s, int r, int c) {
        return CellUtil.getCell(CellUtil.getRow(r, s), c);
    }

    /**
     * Sheet-wide settings are written before the cells, and comments and shapes after them. The
     * drawing patriarch is created at most once and is shared by comments and shapes.
     */
    private static void fill(Workbook wb, CalcSheet ms, Sheet s, Map<CellFormat, CellStyle> styles) throws IOException {
        SpreadsheetVersion v = wb.getSpreadsheetVersion();
        int maxRow = v.getLastRowIndex();
        int maxCol = v.getLastColumnIndex();
        // headMap(max, true) keeps only indexes the format can hold. Widths invert BookReader's
        // formula: 75 pixels give (75 - 5) * 256 / 7 = 2560 units, clamped between 0 and 255
        // characters.
        for (Map.Entry<Integer, Integer> e : ms.getSizes(false).entries().headMap(maxCol, true).entrySet()) {
            s.setColumnWidth(e.getKey(), Math.min(255 * 256, Math.max(0, Math.round((e.getValue() - 5) * 256f / 7))));
        }
        for (int c : ms.getHiddenSpans(false).entries().headMap(maxCol, true).keySet()) {
            s.setColumnHidden(c, true);
        }
        for (Map.Entry<Integer, Integer> e : ms.getColumnSpans().entries().headMap(maxCol, true).entrySet()) {
            s.setDefaultColumnStyle(e.getKey(), style(wb, ms.getFormatTable().get(e.getValue()), styles));
        }
        for (Map.Entry<Integer, Integer> e : ms.getSizes(true).entries().headMap(maxRow, true).entrySet()) {
            // Pixels become points: 20 pixels give 15 points.
            CellUtil.getRow(e.getKey(), s).setHeightInPoints(e.getValue() * 0.75f);
        }
        for (int r : ms.getHiddenSpans(true).entries().headMap(maxRow, true).keySet()) {
            CellUtil.getRow(r, s).setZeroHeight(true);
        }
        for (Map.Entry<Integer, Integer> e : ms.getRowSpans().entries().headMap(maxRow, true).entrySet()) {
            CellUtil.getRow(e.getKey(), s).setRowStyle(style(wb, ms.getFormatTable().get(e.getValue()), styles));
        }
        for (Cell c : ms.getCells()) {
            if (c.getRow() > maxRow || c.getCol() > maxCol) {
                continue;
            }
            org.apache.poi.ss.usermodel.Cell pc = cell(s, c.getRow(), c.getCol());
            try {
                // The formula goes in first, and the value set after it becomes the formula's
                // cached result. A formula that POI cannot parse leaves only the plain value.
                if (c.getFormula() != null) {
                    pc.setCellFormula(c.getFormula());
                }
            } catch (RuntimeException e) {
                // a formula POI cannot parse is kept as its value
            }
            Object value = c.getValue();
            if (value instanceof Number) {
                pc.setCellValue(((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                pc.setCellValue((Boolean) value);
            } else if (value != null && errorCode(value.toString()) != null) {
                pc.setCellErrorValue(errorCode(value.toString()));
            } else if (value != null) {
                pc.setCellValue(value.toString());
            }
            pc.setCellStyle(style(wb, ms.getFormatTable().get(c.getFormat()), styles));
        }
        CreationHelper helper = wb.getCreationHelper();
        Drawing<?> drawing = null;
        for (CellComment cc : ms.getComments().getAll().values()) {
            int r = cc.getRow();
            int c = cc.getCol();
            // The note box anchor spans columns c+1 to c+3 and rows r to r+3, so comments within
            // three of the last row or column are left out.
            if (r <= maxRow - 3 && c <= maxCol - 3) {
                drawing = drawing != null ? drawing : s.createDrawingPatriarch();
                Comment pc = drawing.createCellComment(drawing.createAnchor(0, 0, 0, 0, c + 1, r, c + 3, r + 3));
                pc.setString(helper.createRichTextString(cc.getText()));
                pc.setVisible(cc.isVisible());
                cell(s, r, c).setCellComment(pc);
            }
        }
        for (Hyperlink h : ms.getHyperlinks().getAll()) {
            String a = h.getAddress();
            try {
                // An address starting with # is a place in the book and is written without the #.
                // mailto: addresses become EMAIL links; all others become URL links.
                org.apache.poi.ss.usermodel.Hyperlink link = helper.createHyperlink(a.startsWith("#")
                        ? HyperlinkType.DOCUMENT : a.toLowerCase().startsWith("mailto:") ? HyperlinkType.EMAIL
                        : HyperlinkType.URL);
                link.setAddress(a.startsWith("#") ? a.substring(1) : a);
                cell(s, h.getCell().getRow(), h.getCell().getCol()).setHyperlink(link);
            } catch (RuntimeException e) {
                // an address POI refuses is left out
            }
        }
        for (int b : ms.getRowPageBreakFlags().getBreaks()) {
            // This inverts BookReader: flag 10, the first row of a new page, becomes POI break 9.
            s.setRowBreak(b - 1);
        }
        for (int b : ms.getColumnPageBreakFlags().getBreaks()) {
            s.setColumnBreak(b - 1);
        }
        // Each run is grouped once for each level it reaches, and POI raises the outline level on
        // every grouping. Levels {2:1, 3:2, 4:2, 5:1} give groupRow(2, 5) and then groupRow(3, 4).
        for (int[] run : runs(ms.getOutline().getLevels(true).entries())) {
            s.groupRow(run[0], Math.min(run[1], maxRow));
        }
        for (int[] run : runs(ms.getOutline().getLevels(false).entries())) {
            s.groupColumn(run[0], Math.min(run[1], maxCol));
        }
        s.setRowSumsBelow(ms.isSummaryRowBelow());
        s.setRowSumsRight(ms.isSummaryColumnRight());
        if (ms.isProtected()) {
            s.protectSheet("");
        }
        if (ms.getAutoFilter() != null) {
            s.setAutoFilter(area(ms.getAutoFilter().getRange(), v));
        }
        PaneSplit frozen = ms.getColRowBar();
        PaneSplit split = ms.getHSheetBar();
        // A frozen pane takes precedence over a split. The split position is the pixel edge of its
        // column and row times 15 twips, and that cell becomes the top left of the lower right
        // pane.
        if (frozen.isSet()) {
            s.createFreezePane(frozen.getCol(), frozen.getRow());
        } else if (split.isSet()) {
            s.createSplitPane(ms.getColumnX(split.getCol()) * TWIPS_PER_PIXEL,
                    ms.getRowY(split.getRow()) * TWIPS_PER_PIXEL, split.getCol(), split.getRow(), PaneType.LOWER_RIGHT);
        }
        if (s instanceof XSSFSheet && ms.getTabColor() != null) {
            ((XSSFSheet) s).setTabColor(new XSSFColor(ms.getTabColor(), null));
        }
        boolean hssf = wb instanceof HSSFWorkbook;
        // Only text boxes, and pictures that have bytes or an image, are written. Each anchor is
        // the column and row at a corner pixel plus the offset inside them, from dx and dy.
        for (DrawingShape d : ms.getShapeList()) {
            byte[] data = d.getImageData();
            boolean box = d.getKind() == DrawingShape.TEXT_BOX;
            if (!box && (d.getKind() != DrawingShape.PICTURE || data == null && d.getImage() == null)) {
                continue;
            }
            drawing = drawing != null ? drawing : s.createDrawingPatriarch();
            int x2 = d.getX() + d.getWidth();
            int y2 = d.getY() + d.getHeight();
            ClientAnchor a = drawing.createAnchor(dx(ms, hssf, d.getX()), dy(ms, hssf, d.getY()), dx(ms, hssf, x2),
                    dy(ms, hssf, y2), ms.getColumnAt(d.getX()), ms.getRowAt(d.getY()), ms.getColumnAt(x2),
                    ms.getRowAt(y2));
            if (box) {
                textBox(wb, ms, drawing, a, d.getTextBody());
                continue;
            }
            // Bytes that are not JPEG or PNG, or no bytes at all, are replaced by a PNG encoding
            // of the image, since only those two picture types are added.
            FileMagic kind = data == null ? FileMagic.UNKNOWN : FileMagic.valueOf(data);
            if (kind != FileMagic.JPEG && kind != FileMagic.PNG) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(d.getImage(), "png", out);
                data = out.toByteArray();
            }
            drawing.createPicture(a, wb.addPicture(data, kind == FileMagic.JPEG ? Workbook.PICTURE_TYPE_JPEG
                    : Workbook.PICTURE_TYPE_PNG));
        }
    }

    /** Adds a text box with the text, its font and alignment at the anchor. */
    private static void textBox(Workbook wb, CalcSheet ms, Drawing<?> drawing, ClientAnchor a, TextBody t) {
        // A new font is made for each box and applied to the whole text.
        Font font = wb.createFont();
        font.setFontName(t.getFontName());
        font.setFontHeightInPoints((short) t.getFontSize());
        font.setBold(t.isBold());
        font.setItalic(t.isItalic());
        font.setUnderline(t.isUnderline() ? Font.U_SINGLE : Font.U_NONE);
        font.setColor(ms.getBook().getPalette().getIndex(t.getColor()));
        RichTextString text = wb.getCreationHelper().createRichTextString(t.getText());
        text.applyFont(font);
        // The ALIGNS index is raised to at least 1, so general and unknown alignments become left.
        // xlsx uses it as TextAlign.values()[h - 1]; xls uses it as the horizontal alignment
        // value.
        int h = Math.max(1, ALIGNS.indexOf(t.getAlignment()));
        if (drawing instanceof XSSFDrawing) {
            XSSFTextBox box = ((XSSFDrawing) drawing).createTextbox((XSSFClientAnchor) a);
            box.setText((XSSFRichTextString) text);
            box.getTextParagraphs().get(0).setTextAlign(TextAlign.values()[h - 1]);
        } else {
            HSSFTextbox box = ((HSSFPatriarch) drawing).createTextbox((HSSFClientAnchor) a);
            box.setString(text);
            box.setHorizontalAlignment((short) h);
        }
    }

    /** @return the anchor offset of the sheet pixel x in its column: EMUs, or xls 1/1024 parts of the column */
    private static int dx(CalcSheet ms, boolean hssf, int x) {
        // x = 100 in a column that starts at 75 and is 50 pixels wide is 25 pixels in. That gives
        // round(25 * 1023 / 50) = 512 for xls, or 25 * 9525 = 238125 EMUs for xlsx.
        return offset(hssf, x - ms.getColumnX(ms.getColumnAt(x)), ms.getColumnWidth(ms.getColumnAt(x)), 1023);
    }

    private static int dy(CalcSheet ms, boolean hssf, int y) {
        return offset(hssf, y - ms.getRowY(ms.getRowAt(y)), ms.getRowHeight(ms.getRowAt(y)), 255);
    }

    private static int offset(boolean hssf, int px, int size, int parts) {
        // A size of 0 or less gives offset 0; otherwise the xls offset is capped at parts.
        return hssf ? Math.min(parts, size <= 0 ? 0 : Math.round(px * parts / (float) size)) : px * Units.EMU_PER_PIXEL;
    }

    /** @return for each level from 1 up, the runs {first, last} of indexes at that level or deeper */
    private static List<int[]> runs(NavigableMap<Integer, Integer> levels) {
        // First finds the deepest level, then scans the indexes once per level. An index at that
        // level or deeper extends the open run when it directly follows the run's end, and starts
        // a new run otherwise. Indexes below the level are passed over, and because a later index
        // must be adjacent to join, a run never spans them. For {2:1, 3:2, 4:2, 5:1}, level 1
        // gives {2, 5} and level 2 gives {3, 4}.
        List<int[]> runs = new ArrayList<>();
        int max = 0;
        for (int level : levels.values()) {
            max = Math.max(max, level);
        }
        for (int level = 1; level <= max; level++) {
            int[] run = null;
            for (Map.Entry<Integer, Integer> e : levels.entrySet()) {
                if (e.getValue() >= level && run != null && e.getKey() == run[1] + 1) {
                    run[1] = e.getKey();
                } else if (e.getValue() >= level) {
                    run = new int[] { e.getKey(), e.getKey() };
                    runs.add(run);
                }
            }
        }
        return runs;
    }

    private static Byte errorCode(String text) {
        try {
            // Only text starting with # is looked up. Text that POI does not know as an error,
            // such as #tag, makes forString throw, which returns null.
            return text.startsWith("#") ? FormulaError.forString(text).getCode() : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The alignments of CellFormat in the order of POI's HorizontalAlignment. */
    static final List<Integer> ALIGNS = Arrays.asList(CellFormat.ALIGN_GENERAL, CellFormat.ALIGN_LEFT,
            CellFormat.ALIGN_CENTER, CellFormat.ALIGN_RIGHT);

    private static HorizontalAlignment toPoi(int alignment) {
        return HorizontalAlignment.forInt(Math.max(0, ALIGNS.indexOf(alignment)));
    }

    private static CellStyle style(Workbook wb, CellFormat f, Map<CellFormat, CellStyle> styles) {
        // Styles are shared by equal CellFormats across all sheets. The stored key is a clone, so
        // a later change to the format object passed in cannot alter a key already in the map. The
        // default colour leaves the new font's own colour.
        CellStyle cs = styles.get(f);
        if (cs == null) {
            Font font = wb.createFont();
            font.setFontName(f.getFontName());
            font.setFontHeightInPoints(f.getFontSize());
            font.setBold(f.isBold());
            font.setItalic(f.isItalic());
            font.setUnderline(f.getUnderlineType());
            font.setStrikeout(f.isStrikethrough());
            if (f.getColorIndex() != CellFormat.DEFAULT_COLOR) {
                font.setColor(f.getColorIndex());
            }
            cs = wb.createCellStyle();
            cs.setFont(font);
            cs.setAlignment(toPoi(f.getAlignment()));
            cs.setIndention((short) f.getIndent());
            cs.setDataFormat(wb.createDataFormat().getFormat(f.getNumberFormat()));
            cs.setLocked(f.isLocked());
            styles.put(f.clone(), cs);
        }
        return cs;
    }

    /** @return the text the cell shows; the plain value when its number format cannot show it */
    static String text(Cell c) {
        try {
            return c.getText();
        } catch (RuntimeException e) {
            return Formatter.format(c.getValue(), "General");
        }
    }

    /** @return {last row, last column} of the sheet's stored cells; {-1, -1} for none */
    static int[] usedRange(CalcSheet s) {
        // An empty sheet keeps {-1, -1}, which makes the row and column loops of csv and html run
        // zero times.
        int[] last = { -1, -1 };
        for (Cell c : s.getCells()) {
            last[0] = Math.max(last[0], c.getRow());
            last[1] = Math.max(last[1], c.getCol());
        }
        return last;
    }

    private static String csv(CalcSheet s) {
        int[] last = usedRange(s);
        StringBuilder b = new StringBuilder();
        // Every row gets the same number of fields, empty for missing cells, and ends with CR LF.
        // A field holding a comma, quote or line break is quoted with its quotes doubled, so say
        // "hi" becomes "say ""hi""". The displayed text is written, not the raw value.
        for (int r = 0; r <= last[0]; r++) {
            for (int c = 0; c <= last[1]; c++) {
                Cell cell = s.findCell(r, c);
                String t = cell == null ? "" : text(cell);
                b.append(c > 0 ? "," : "")
                        .append(t.matches("(?s).*[,\"\r\n].*") ? '"' + t.replace("\"", "\"\"") + '"' : t);
            }
            b.append("\r\n");
        }
        return b.toString();
    }

    static String esc(String t) {
        // & is replaced first so that the entities added after it are not escaped again. Single
        // quotes are left as they are.
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String hex(Color c) {
        return String.format("#%06x", c.getRGB() & 0xFFFFFF);
    }

    /** @return the CSS of the format's font; colorProperty is "color" or "fill" */
    private static String css(CellFormat f, Palette p, String colorProperty) {
        // Underline and strikethrough combine into one property, e.g. text-decoration:underline
        // line-through. The colour goes to color for html and to fill for svg text.
        String deco = (f.getUnderlineType() != Font.U_NONE ? " underline" : "") + (f.isStrikethrough() ? " line-through" : "");
        return "font-family:'" + f.getFontName() + "';font-size:" + f.getFontSize() + "pt"
                + (f.isBold() ? ";font-weight:bold" : "") + (f.isItalic() ? ";font-style:italic" : "")
                + (deco.isEmpty() ? "" : ";text-decoration:" + deco.trim()) + ";" + colorProperty + ":"
                + hex(p.getColor(f.getColorIndex()));
    }

    /** @return "left", "right" or "center": the alignment, or for general numbers right, else left */
    private static String align(CellFormat f, Cell c) {
        int a = f.getAlignment();
        // General alignment follows the value: a number such as 3.5 aligns right, while text and
        // empty values align left.
        return a == CellFormat.ALIGN_RIGHT ? "right" : a == CellFormat.ALIGN_CENTER ? "center"
                : a == CellFormat.ALIGN_LEFT || !(c.getValue() instanceof Number) ? "left" : "right";
    }

    /**
     * Hidden sheets are left out and hidden rows are skipped. Hidden columns keep a cell with
     * display:none, so each row's cells still line up with the col elements. Comments become title
     * tooltips, and links wrap the text.
     */
    private static String html(CalcBook book) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(esc(book.getName())).append("</title></head><body>\n");
        for (int i = 0; i < book.getSheetCount(); i++) {
            CalcSheet s = book.getSheet(i);
            if (!s.isVisible()) {
                continue;
            }
            int[] last = usedRange(s);
            b.append("<h2>").append(esc(s.getName())).append("</h2>\n<table style=\"border-collapse:collapse\">\n");
            for (int c = 0; c <= last[1]; c++) {
                b.append("<col style=\"width:").append(s.getColumnWidth(c)).append("px\">");
            }
            for (int r = 0; r <= last[0]; r++) {
                if (s.isRowHidden(r)) {
                    continue;
                }
                b.append("\n<tr style=\"height:").append(s.getRowHeight(r)).append("px\">");
                for (int c = 0; c <= last[1]; c++) {
                    Cell cell = s.getCell(r, c);
                    CellFormat f = s.getCellFormat(r, c);
                    CellComment note = s.getComments().getComment(r, c);
                    Hyperlink link = s.getHyperlinks().get(r, c);
                    String t = esc(text(cell));
                    b.append(String.format("<td style=\"border:1px solid #d0d0d0;text-align:%s;%s%s\"%s>%s</td>",
                            align(f, cell), esc(css(f, book.getPalette(), "color")),
                            s.isColumnHidden(c) ? ";display:none" : "",
                            note == null ? "" : " title=\"" + esc(note.getText()) + '"',
                            link == null ? t : "<a href=\"" + esc(link.getAddress()) + "\">" + t + "</a>"));
                }
                b.append("</tr>");
            }
            b.append("\n</table>\n");
        }
        return b.append("</body></html>\n").toString();
    }

    private static String svg(CalcSheet s) {
        int[] last = usedRange(s);
        // The picture reaches the pixel edge after the last used row and column. The grid path
        // draws last + 2 horizontal and last + 2 vertical lines, including both outer edges.
        int width = s.getColumnX(last[1] + 1);
        int height = s.getRowY(last[0] + 1);
        StringBuilder grid = new StringBuilder();
        for (int r = 0; r <= last[0] + 1; r++) {
            grid.append("M0 ").append(s.getRowY(r)).append('H').append(width);
        }
        for (int c = 0; c <= last[1] + 1; c++) {
            grid.append('M').append(s.getColumnX(c)).append(" 0V").append(height);
        }
        // %1$d and %2$d reuse width and height for the viewBox, and %% writes a literal percent
        // sign.
        StringBuilder b = new StringBuilder(String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"%d\" height=\"%d\" viewBox=\"0 0 %1$d %2$d\">\n"
                + "<rect width=\"100%%\" height=\"100%%\" fill=\"white\"/>\n"
                + "<path d=\"%s\" stroke=\"#d0d0d0\" fill=\"none\"/>\n", width, height, grid));
        for (Cell c : s.getCells()) {
            int x = s.getColumnX(c.getCol());
            int y = s.getRowY(c.getRow());
            int w = s.getColumnWidth(c.getCol());
            int h = s.getRowHeight(c.getRow());
            String t = text(c);
            // Cells in zero-width columns or zero-height rows, and cells with no text, are not
            // drawn.
            if (w == 0 || h == 0 || t.isEmpty()) {
                continue;
            }
            CellFormat f = s.getCellFormat(c.getRow(), c.getCol());
            String align = align(f, c);
            // Left text starts 2 pixels in plus 8 per indent level, right text ends 2 pixels
            // before the edge, and centred text sits at the middle. The baseline is 5 pixels above
            // the cell's bottom.
            int tx = align.equals("left") ? x + 2 + f.getIndent() * 8 : align.equals("right") ? x + w - 2 : x + w / 2;
            b.append(String.format("<text x=\"%d\" y=\"%d\" text-anchor=\"%s\" style=\"%s\">%s</text>\n", tx, y + h - 5,
                    align.equals("left") ? "start" : align.equals("right") ? "end" : "middle",
                    esc(css(f, s.getBook().getPalette(), "fill")), esc(t)));
        }
        return b.append("</svg>\n").toString();
    }

    /**
     * Group 1 matches a double-quoted string or a single-quoted sheet name, so text inside it is
     * copied unchanged; groups 2 to 5 are the column $, the letters, the row $ and the digits. The
     * look-behind keeps the tail of a name such as Sheet1 from matching. The look-ahead rejects a
     * following letter, digit, _ or (, so a function such as LOG10( is not read as a reference.
     */
    private static final Pattern REF = Pattern.compile(
            "(\"[^\"]*\"|'[^']*')|(?<![A-Za-z0-9_.])(\\$?)([A-Za-z]{1,3})(\\$?)(\\d+)(?![A-Za-z0-9_(])");

    /** @return the A1 formula in R1C1 notation, relative to the cell at row, col */
    static String toR1C1(String formula, int row, int col) {
        // From B2 (row 1, column 1), A1+$C$3 becomes R[-1]C[-1]+R3C3. Relative parts hold the
        // offset from the cell and absolute parts the 1-based index; an offset of 0 prints
        // nothing, so B2 itself becomes RC.
        Matcher m = REF.matcher(formula);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            int r = m.group(1) != null ? 0 : Integer.parseInt(m.group(5)) - 1;
            int c = m.group(1) != null ? 0 : CellReference.convertColStringToIndex(m.group(3).toUpperCase());
            m.appendReplacement(b, Matcher.quoteReplacement(m.group(1) != null ? m.group(1) : "R" + (m.group(4)
                    .isEmpty() ? rel(r - row) : r + 1) + "C" + (m.group(2).isEmpty() ? rel(c - col) : c + 1)));
        }
        return m.appendTail(b).toString();
    }

    private static String rel(int d) {
        return d == 0 ? "" : "[" + d + "]";
    }

    /**
     * Cells are written in the order getCells gives them, and a new Row element opens whenever the
     * row number changes, so cells must come grouped by row. Rows and cells carry 1-based ss:Index
     * values, so gaps need no empty elements.
     */
    private static String xml(CalcBook book) {
        Map<CellFormat, String> ids = new HashMap<>();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < book.getSheetCount(); i++) {
            CalcSheet s = book.getSheet(i);
            b.append(" <Worksheet ss:Name=\"").append(esc(s.getName())).append("\">\n  <Table>\n");
            int lastRow = -1;
            for (Cell c : s.getCells()) {
                int r = c.getRow();
                if (r != lastRow) {
                    b.append(lastRow >= 0 ? "   </Row>\n" : "").append("   <Row ss:Index=\"" + (r + 1) + "\">\n");
                    lastRow = r;
                }
                Hyperlink link = s.getHyperlinks().get(r, c.getCol());
                CellComment note = s.getComments().getComment(r, c.getCol());
                Object v = c.getValue();
                // Each distinct format gets an id s1, s2 and so on in first-seen order, keyed by a
                // clone so the map holds its own copy.
                CellFormat f = s.getCellFormat(r, c.getCol()).clone();
                if (!ids.containsKey(f)) {
                    ids.put(f, "s" + (ids.size() + 1));
                }
                b.append(String.format("    <Cell ss:Index=\"%d\" ss:StyleID=\"%s\"%s%s>", c.getCol() + 1,
                        ids.get(f),
                        c.getFormula() == null ? "" : " ss:Formula=\"=" + esc(toR1C1(c.getFormula(), r, c.getCol()))
                        + '"',
                        link == null ? "" : " ss:HRef=\"" + esc(link.getAddress()) + '"'));
                if (v != null) {
                    // Booleans are written as 1 or 0 and known error text as Error; any other
                    // value that is not a number is written as String.
                    b.append(String.format("<Data ss:Type=\"%s\">%s</Data>", v instanceof Number ? "Number"
                            : v instanceof Boolean ? "Boolean" : errorCode(v.toString()) != null ? "Error" : "String",
                            esc(v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString())));
                }
                b.append(note == null ? "" : "<Comment><ss:Data>" + esc(note.getText()) + "</ss:Data></Comment>")
                        .append("</Cell>\n");
            }
            b.append(lastRow >= 0 ? "   </Row>\n" : "").append("  </Table>\n").append(s.isVisible() ? ""
                    : "  <WorksheetOptions xmlns=\"urn:schemas-microsoft-com:office:excel\">"
                    + "<Visible>SheetHidden</Visible></WorksheetOptions>\n").append(" </Worksheet>\n");
        }
        // The Styles section is built last because the ids are only known after all cells, and it
        // is placed before the sheets.
        StringBuilder head = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?mso-application"
                + " progid=\"Excel.Sheet\"?>\n<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\""
                + " xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n <Styles>\n");
        for (Map.Entry<CellFormat, String> e : ids.entrySet()) {
            CellFormat f = e.getKey();
            String id = e.getValue();
            // POI's alignment name is turned into SpreadsheetML's: GENERAL becomes Automatic and
            // LEFT becomes Left. Underline types other than none and double are written as Single.
            String h = toPoi(f.getAlignment()).name();
            head.append(String.format("  <Style ss:ID=\"%s\"><Alignment ss:Horizontal=\"%s\" ss:Indent=\"%d\"/>"
                    + "<Font ss:FontName=\"%s\" ss:Size=\"%d\" ss:Bold=\"%d\" ss:Italic=\"%d\" ss:Underline=\"%s\""
                    + " ss:StrikeThrough=\"%d\" ss:Color=\"%s\"/><NumberFormat ss:Format=\"%s\"/>"
                    + "<Protection ss:Protected=\"%d\"/></Style>\n", id,
                    h.equals("GENERAL") ? "Automatic" : h.charAt(0) + h.substring(1).toLowerCase(), f.getIndent(),
                    esc(f.getFontName()), f.getFontSize(), f.isBold() ? 1 : 0, f.isItalic() ? 1 : 0,
                    f.getUnderlineType() == Font.U_NONE ? "None" : f.getUnderlineType() == Font.U_DOUBLE ? "Double" : "Single",
                    f.isStrikethrough() ? 1 : 0, hex(book.getPalette().getColor(f.getColorIndex())),
                    esc(f.getNumberFormat()), f.isLocked() ? 1 : 0));
        }
        return head.append(" </Styles>\n").append(b).append("</Workbook>\n").toString();
    }
}
