package com.tf.cvcalc.doc.filter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.PaneType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFRelation;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.Formatter;
import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.Palette;
import com.tf.cvcalc.doc.PaneSplit;
import com.tf.cvcalc.doc.RangeList;
import com.tf.drawing.DrawingShape;

/**
 * Writes a book to a file of a file type: 0 xls, 1 xlsx, 3 xltx (through POI), 2 csv, 4 SpreadsheetML
 * 2003 xml, 5 svg and 7 html. CSV and SVG hold the active sheet.
 */
public class BookWriter {
    /** Twips (1/20 point) per screen pixel. */
    static final int TWIPS_PER_PIXEL = 15;

    public static void write(CalcBook book, File file, int fileType) throws IOException {
        switch (fileType) {
        case 0:
        case 1:
        case 3:
            try (Workbook wb = toWorkbook(book, fileType)) {
                try (OutputStream out = new FileOutputStream(file)) {
                    wb.write(out);
                }
            }
            break;
        case 2:
            writeText(file, csv(book.getActiveSheet()));
            break;
        case 4:
            writeText(file, xml(book));
            break;
        case 5:
            writeText(file, svg(book.getActiveSheet()));
            break;
        case 7:
            writeText(file, html(book));
            break;
        default:
            throw new IOException("No writer for file type " + fileType);
        }
    }

    private static void writeText(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    // ---- POI

    private static Workbook toWorkbook(CalcBook book, int fileType) throws IOException {
        Workbook wb = fileType == 0 ? new HSSFWorkbook() : new XSSFWorkbook();
        if (fileType == 3) {
            ((XSSFWorkbook) wb).getPackage().replaceContentType(XSSFRelation.WORKBOOK.getContentType(),
                    XSSFRelation.TEMPLATE_WORKBOOK.getContentType());
        }
        Font f0 = wb.getFontAt(0);
        f0.setFontName(new CellFormat().getFontName());
        f0.setFontHeightInPoints(new CellFormat().getFontSize());
        Map<CellFormat, org.apache.poi.ss.usermodel.CellStyle> styles = new HashMap<>();
        styles.put(new CellFormat(), wb.getCellStyleAt(0));
        for (int i = 0; i < book.getSheetCount(); i++) {
            wb.createSheet(WorkbookUtil.createSafeSheetName(book.getSheet(i).getName()));
        }
        for (Map.Entry<String, RangeList> e : book.getNames().entrySet()) {
            StringBuilder ref = new StringBuilder();
            for (CellRange r : e.getValue().getRanges()) {
                ref.append(ref.length() > 0 ? "," : "").append(e.getValue().getReference()).append('!')
                        .append(a1(r, wb.getSpreadsheetVersion()));
            }
            try {
                Name n = wb.createName();
                n.setNameName(e.getKey());
                n.setRefersToFormula(ref.toString());
            } catch (RuntimeException ex) {
                // a name POI cannot take is left out
            }
        }
        int active = book.getActiveSheetIndex();
        for (int i = 0; i < book.getSheetCount(); i++) {
            fill(wb, book.getSheet(i), wb.getSheetAt(i), styles);
            if (!book.getSheet(i).isVisible() && i == active) {
                active = (i + 1) % book.getSheetCount();
            }
        }
        wb.setActiveSheet(active);
        wb.setSelectedTab(active);
        for (int i = 0; i < book.getSheetCount(); i++) {
            wb.setSheetHidden(i, !book.getSheet(i).isVisible());
        }
        return wb;
    }

    private static String a1(CellRange r, SpreadsheetVersion v) {
        String a = new CellReference(Math.min(r.getFirstRow(), v.getLastRowIndex()),
                Math.min(r.getFirstColumn(), v.getLastColumnIndex()), true, true).formatAsString();
        String b = new CellReference(Math.min(r.getLastRow(), v.getLastRowIndex()),
                Math.min(r.getLastColumn(), v.getLastColumnIndex()), true, true).formatAsString();
        return a.equals(b) ? a : a + ":" + b;
    }

    private static Row row(org.apache.poi.ss.usermodel.Sheet s, int r) {
        Row row = s.getRow(r);
        return row != null ? row : s.createRow(r);
    }

    private static org.apache.poi.ss.usermodel.Cell cell(org.apache.poi.ss.usermodel.Sheet s, int r, int c) {
        Row row = row(s, r);
        org.apache.poi.ss.usermodel.Cell cell = row.getCell(c);
        return cell != null ? cell : row.createCell(c);
    }

    private static void fill(Workbook wb, CalcSheet ms, org.apache.poi.ss.usermodel.Sheet s,
            Map<CellFormat, org.apache.poi.ss.usermodel.CellStyle> styles) throws IOException {
        SpreadsheetVersion v = wb.getSpreadsheetVersion();
        int maxRow = v.getLastRowIndex();
        int maxCol = v.getLastColumnIndex();
        boolean hssf = wb instanceof HSSFWorkbook;
        for (Map.Entry<Integer, Integer> e : ms.getSizes(false).entries().headMap(maxCol, true).entrySet()) {
            s.setColumnWidth(e.getKey(), Math.min(255 * 256, Math.max(0, Math.round((e.getValue() - 5) * 256f / 7))));
        }
        for (int c : ms.getHiddenSpans(false).entries().headMap(maxCol, true).keySet()) {
            s.setColumnHidden(c, true);
        }
        for (Map.Entry<Integer, Integer> e : ms.getColumnSpans().entries().headMap(maxCol, true).entrySet()) {
            s.setDefaultColumnStyle(e.getKey(), style(wb, ms.getFormatTable().get(e.getValue()), ms, styles));
        }
        for (Map.Entry<Integer, Integer> e : ms.getSizes(true).entries().headMap(maxRow, true).entrySet()) {
            row(s, e.getKey()).setHeightInPoints(e.getValue() * 0.75f);
        }
        for (int r : ms.getHiddenSpans(true).entries().headMap(maxRow, true).keySet()) {
            row(s, r).setZeroHeight(true);
        }
        for (Map.Entry<Integer, Integer> e : ms.getRowSpans().entries().headMap(maxRow, true).entrySet()) {
            row(s, e.getKey()).setRowStyle(style(wb, ms.getFormatTable().get(e.getValue()), ms, styles));
        }
        for (Cell c : ms.getCells()) {
            if (c.getRow() <= maxRow && c.getCol() <= maxCol) {
                org.apache.poi.ss.usermodel.Cell pc = cell(s, c.getRow(), c.getCol());
                setValue(pc, c);
                pc.setCellStyle(style(wb, ms.getFormatTable().get(c.getFormat()), ms, styles));
            }
        }
        CreationHelper helper = wb.getCreationHelper();
        Drawing<?> drawing = null;
        for (CellComment cc : ms.getComments().getAll().values()) {
            if (cc.getRow() <= maxRow - 3 && cc.getCol() <= maxCol - 3) {
                drawing = drawing != null ? drawing : s.createDrawingPatriarch();
                ClientAnchor a = helper.createClientAnchor();
                a.setCol1(cc.getCol() + 1);
                a.setCol2(cc.getCol() + 3);
                a.setRow1(cc.getRow());
                a.setRow2(cc.getRow() + 3);
                Comment pc = drawing.createCellComment(a);
                pc.setString(helper.createRichTextString(cc.getText()));
                pc.setVisible(cc.isVisible());
                cell(s, cc.getRow(), cc.getCol()).setCellComment(pc);
            }
        }
        for (Hyperlink h : ms.getHyperlinks().getAll()) {
            String address = h.getAddress();
            boolean internal = address.startsWith("#");
            HyperlinkType type = internal ? HyperlinkType.DOCUMENT
                    : address.toLowerCase().startsWith("mailto:") ? HyperlinkType.EMAIL
                    : address.matches("[A-Za-z][A-Za-z0-9+.-]+:.*") ? HyperlinkType.URL : HyperlinkType.FILE;
            try {
                org.apache.poi.ss.usermodel.Hyperlink link = helper.createHyperlink(type);
                link.setAddress(internal ? address.substring(1) : address);
                cell(s, h.getCell().getRow(), h.getCell().getCol()).setHyperlink(link);
            } catch (RuntimeException e) {
                // an address POI refuses is left out
            }
        }
        for (int b : ms.getRowPageBreakFlags().getBreaks()) {
            s.setRowBreak(b - 1);
        }
        for (int b : ms.getColumnPageBreakFlags().getBreaks()) {
            s.setColumnBreak(b - 1);
        }
        for (int[] run : runs(ms.getOutline().getLevels(true).entries())) {
            s.groupRow(run[0], Math.min(run[1], maxRow));
        }
        for (int[] run : runs(ms.getOutline().getLevels(false).entries())) {
            s.groupColumn(run[0], Math.min(run[1], maxCol));
        }
        s.setRowSumsBelow(ms.isSummaryRowBelow());
        s.setRowSumsRight(ms.isSummaryColumnRight());
        AutoFilter filter = ms.getAutoFilter();
        if (filter != null) {
            CellRange r = filter.getRange();
            s.setAutoFilter(new CellRangeAddress(r.getFirstRow(), Math.min(r.getLastRow(), maxRow),
                    r.getFirstColumn(), Math.min(r.getLastColumn(), maxCol)));
        }
        PaneSplit frozen = ms.getColRowBar();
        PaneSplit split = ms.getHSheetBar();
        if (frozen.isSet()) {
            s.createFreezePane(frozen.getCol(), frozen.getRow());
        } else if (split.isSet()) {
            s.createSplitPane(ms.getColumnX(split.getCol()) * TWIPS_PER_PIXEL,
                    ms.getRowY(split.getRow()) * TWIPS_PER_PIXEL, split.getCol(), split.getRow(),
                    PaneType.LOWER_RIGHT);
        }
        if (s instanceof XSSFSheet && ms.getTabColor() != null) {
            Color c = ms.getTabColor();
            ((XSSFSheet) s).setTabColor(new XSSFColor(new byte[] { (byte) c.getRed(), (byte) c.getGreen(),
                    (byte) c.getBlue() }, null));
        }
        for (DrawingShape d : ms.getShapeList()) {
            if (d.getKind() == DrawingShape.PICTURE && (d.getImageData() != null || d.getImage() != null)) {
                drawing = drawing != null ? drawing : s.createDrawingPatriarch();
                ClientAnchor a = helper.createClientAnchor();
                anchor(a, ms, hssf, d.getX(), d.getY(), d.getX() + d.getWidth(), d.getY() + d.getHeight());
                byte[] data = d.getImageData();
                boolean jpeg = data != null && data.length > 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8;
                boolean png = data != null && data.length > 3 && (data[0] & 0xFF) == 0x89 && data[1] == 'P';
                if (!jpeg && !png) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(d.getImage(), "png", out);
                    data = out.toByteArray();
                }
                drawing.createPicture(a, wb.addPicture(data, jpeg ? Workbook.PICTURE_TYPE_JPEG
                        : Workbook.PICTURE_TYPE_PNG));
            }
        }
    }

    /** Sets the anchor's cells and offsets to the sheet pixels x1, y1, x2, y2. */
    private static void anchor(ClientAnchor a, CalcSheet ms, boolean hssf, int x1, int y1, int x2, int y2) {
        int c1 = ms.getColumnAt(x1);
        int r1 = ms.getRowAt(y1);
        int c2 = ms.getColumnAt(x2);
        int r2 = ms.getRowAt(y2);
        a.setCol1(c1);
        a.setRow1(r1);
        a.setCol2(c2);
        a.setRow2(r2);
        a.setDx1(offset(hssf, x1 - ms.getColumnX(c1), ms.getColumnWidth(c1), 1023));
        a.setDy1(offset(hssf, y1 - ms.getRowY(r1), ms.getRowHeight(r1), 255));
        a.setDx2(offset(hssf, x2 - ms.getColumnX(c2), ms.getColumnWidth(c2), 1023));
        a.setDy2(offset(hssf, y2 - ms.getRowY(r2), ms.getRowHeight(r2), 255));
    }

    /** @return the anchor offset of px pixels into a cell of the size: EMUs, or xls parts of the cell */
    private static int offset(boolean hssf, int px, int size, int parts) {
        return hssf ? Math.min(parts, size <= 0 ? 0 : Math.round(px * parts / (float) size)) : px * Units.EMU_PER_PIXEL;
    }

    /** @return for each level from 1 up, the runs {first, last} of indexes at that level or deeper */
    static List<int[]> runs(NavigableMap<Integer, Integer> levels) {
        List<int[]> runs = new ArrayList<>();
        int max = levels.values().stream().mapToInt(Integer::intValue).max().orElse(0);
        for (int level = 1; level <= max; level++) {
            int[] run = null;
            for (Map.Entry<Integer, Integer> e : levels.entrySet()) {
                if (e.getValue() < level) {
                    continue;
                }
                if (run != null && e.getKey() == run[1] + 1) {
                    run[1] = e.getKey();
                } else {
                    run = new int[] { e.getKey(), e.getKey() };
                    runs.add(run);
                }
            }
        }
        return runs;
    }

    private static void setValue(org.apache.poi.ss.usermodel.Cell pc, Cell c) {
        if (c.getFormula() != null) {
            try {
                pc.setCellFormula(c.getFormula());
            } catch (RuntimeException e) {
                // a formula POI cannot parse is kept as its value
            }
        }
        Object v = c.getValue();
        if (v instanceof Number) {
            pc.setCellValue(((Number) v).doubleValue());
        } else if (v instanceof Boolean) {
            pc.setCellValue((Boolean) v);
        } else if (v != null && errorCode(v.toString()) != null) {
            pc.setCellErrorValue(errorCode(v.toString()));
        } else if (v != null) {
            pc.setCellValue(v.toString());
        }
    }

    private static Byte errorCode(String text) {
        try {
            return text.startsWith("#") ? FormulaError.forString(text).getCode() : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static HorizontalAlignment toPoi(int alignment) {
        return alignment == CellFormat.ALIGN_LEFT ? HorizontalAlignment.LEFT
                : alignment == CellFormat.ALIGN_RIGHT ? HorizontalAlignment.RIGHT
                : alignment == CellFormat.ALIGN_CENTER ? HorizontalAlignment.CENTER : HorizontalAlignment.GENERAL;
    }

    private static org.apache.poi.ss.usermodel.CellStyle style(Workbook wb, CellFormat f, CalcSheet ms,
            Map<CellFormat, org.apache.poi.ss.usermodel.CellStyle> styles) {
        org.apache.poi.ss.usermodel.CellStyle cs = styles.get(f);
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

    // ---- plain text formats

    /** @return the text the cell shows; the plain value when its number format cannot show it */
    static String text(Cell c) {
        try {
            return c.getText();
        } catch (RuntimeException e) {
            return Formatter.format(c.getValue(), "General");
        }
    }

    /** @return {last row, last column} of the sheet's stored cells and comments; {-1, -1} for none */
    static int[] usedRange(CalcSheet s) {
        int[] last = { -1, -1 };
        for (Cell c : s.getCells()) {
            last[0] = Math.max(last[0], c.getRow());
            last[1] = Math.max(last[1], c.getCol());
        }
        for (CellComment c : s.getComments().getAll().values()) {
            last[0] = Math.max(last[0], c.getRow());
            last[1] = Math.max(last[1], c.getCol());
        }
        return last;
    }

    private static String csv(CalcSheet s) {
        int[] last = usedRange(s);
        StringBuilder b = new StringBuilder();
        for (int r = 0; r <= last[0]; r++) {
            for (int c = 0; c <= last[1]; c++) {
                Cell cell = s.findCell(r, c);
                String t = cell == null ? "" : text(cell);
                b.append(c > 0 ? "," : "");
                b.append(t.matches("(?s).*[,\"\r\n].*") ? "\"" + t.replace("\"", "\"\"") + "\"" : t);
            }
            b.append("\r\n");
        }
        return b.toString();
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String hex(Color c) {
        return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
    }

    /** @return the CSS of the format's font and alignment; colorProperty is "color" or "fill" */
    private static String css(CellFormat f, Palette p, String colorProperty) {
        String deco = (f.getUnderlineType() != 0 ? " underline" : "") + (f.isStrikethrough() ? " line-through" : "");
        return "font-family:'" + f.getFontName() + "';font-size:" + f.getFontSize() + "pt"
                + (f.isBold() ? ";font-weight:bold" : "") + (f.isItalic() ? ";font-style:italic" : "")
                + (deco.isEmpty() ? "" : ";text-decoration:" + deco.trim()) + ";" + colorProperty + ":"
                + hex(p.getColor(f.getColorIndex()));
    }

    /** @return "left", "right" or "center": the alignment, or for general numbers right, else left */
    private static String align(CellFormat f, Cell c) {
        return f.getAlignment() == CellFormat.ALIGN_RIGHT ? "right"
                : f.getAlignment() == CellFormat.ALIGN_CENTER ? "center"
                : f.getAlignment() == CellFormat.ALIGN_LEFT || !(c.getValue() instanceof Number) ? "left" : "right";
    }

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
                    b.append("<td style=\"border:1px solid #d0d0d0;text-align:").append(align(f, cell)).append(';')
                            .append(esc(css(f, book.getPalette(), "color"))).append(s.isColumnHidden(c) ? ";display:none" : "")
                            .append('"').append(note == null ? "" : " title=\"" + esc(note.getText()) + "\"").append('>')
                            .append(link == null ? t : "<a href=\"" + esc(link.getAddress()) + "\">" + t + "</a>")
                            .append("</td>");
                }
                b.append("</tr>");
            }
            b.append("\n</table>\n");
        }
        return b.append("</body></html>\n").toString();
    }

    private static String svg(CalcSheet s) {
        int[] last = usedRange(s);
        int width = s.getColumnX(last[1] + 1);
        int height = s.getRowY(last[0] + 1);
        StringBuilder grid = new StringBuilder();
        for (int r = 0; r <= last[0] + 1; r++) {
            grid.append("M0 ").append(s.getRowY(r)).append('H').append(width);
        }
        for (int c = 0; c <= last[1] + 1; c++) {
            grid.append('M').append(s.getColumnX(c)).append(" 0V").append(height);
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"").append(width).append("\" height=\"")
                .append(height).append("\" viewBox=\"0 0 ").append(width).append(' ').append(height).append("\">\n")
                .append("<rect width=\"100%\" height=\"100%\" fill=\"white\"/>\n<path d=\"").append(grid)
                .append("\" stroke=\"#d0d0d0\" fill=\"none\"/>\n");
        for (Cell c : s.getCells()) {
            int x = s.getColumnX(c.getCol());
            int y = s.getRowY(c.getRow());
            int w = s.getColumnWidth(c.getCol());
            int h = s.getRowHeight(c.getRow());
            String t = text(c);
            if (w == 0 || h == 0 || t.isEmpty()) {
                continue;
            }
            CellFormat f = s.getCellFormat(c.getRow(), c.getCol());
            String align = align(f, c);
            int tx = align.equals("left") ? x + 2 + f.getIndent() * 8 : align.equals("right") ? x + w - 2 : x + w / 2;
            b.append("<rect x=\"").append(x).append("\" y=\"").append(y).append("\" width=\"").append(w)
                    .append("\" height=\"").append(h).append("\" fill=\"none\" stroke=\"#a0a0a0\"/>")
                    .append("<text x=\"").append(tx).append("\" y=\"").append(y + h - 5).append("\" text-anchor=\"")
                    .append(align.equals("left") ? "start" : align.equals("right") ? "end" : "middle")
                    .append("\" style=\"").append(esc(css(f, s.getBook().getPalette(), "fill"))).append("\">")
                    .append(esc(t)).append("</text>\n");
        }
        return b.append("</svg>\n").toString();
    }

    // ---- SpreadsheetML 2003

    private static final Pattern REF = Pattern.compile(
            "(\"[^\"]*\"|'[^']*')|(?<![A-Za-z0-9_.])(\\$?)([A-Za-z]{1,3})(\\$?)(\\d+)(?![A-Za-z0-9_(])");

    /** @return the A1 formula in R1C1 notation, relative to the cell at row, col */
    static String toR1C1(String formula, int row, int col) {
        Matcher m = REF.matcher(formula);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String rep = m.group(1);
            if (rep == null) {
                int r = Integer.parseInt(m.group(5)) - 1;
                int c = CellReference.convertColStringToIndex(m.group(3).toUpperCase());
                rep = "R" + (m.group(4).isEmpty() ? rel(r - row) : String.valueOf(r + 1))
                        + "C" + (m.group(2).isEmpty() ? rel(c - col) : String.valueOf(c + 1));
            }
            m.appendReplacement(b, Matcher.quoteReplacement(rep));
        }
        m.appendTail(b);
        return b.toString();
    }

    private static String rel(int d) {
        return d == 0 ? "" : "[" + d + "]";
    }

    private static String xml(CalcBook book) {
        Map<CellFormat, String> ids = new HashMap<>();
        StringBuilder sheets = new StringBuilder();
        for (int i = 0; i < book.getSheetCount(); i++) {
            CalcSheet s = book.getSheet(i);
            sheets.append(" <Worksheet ss:Name=\"").append(esc(s.getName())).append("\">\n  <Table>\n");
            for (Map.Entry<Integer, Integer> e : s.getSizes(false).entries().entrySet()) {
                sheets.append("   <Column ss:Index=\"").append(e.getKey() + 1).append("\" ss:Width=\"")
                        .append(e.getValue() * 0.75).append("\"/>\n");
            }
            int lastRow = -1;
            for (Cell c : s.getCells()) {
                if (c.getRow() != lastRow) {
                    sheets.append(lastRow >= 0 ? "   </Row>\n" : "").append("   <Row ss:Index=\"")
                            .append(c.getRow() + 1).append("\" ss:Height=\"").append(s.getRowHeight(c.getRow()) * 0.75)
                            .append(s.isRowHidden(c.getRow()) ? "\" ss:Hidden=\"1" : "").append("\">\n");
                    lastRow = c.getRow();
                }
                CellFormat f = s.getCellFormat(c.getRow(), c.getCol());
                String id = ids.computeIfAbsent(f.clone(), k -> "s" + (ids.size() + 1));
                Hyperlink link = s.getHyperlinks().get(c.getRow(), c.getCol());
                CellComment note = s.getComments().getComment(c.getRow(), c.getCol());
                sheets.append("    <Cell ss:Index=\"").append(c.getCol() + 1).append("\" ss:StyleID=\"").append(id)
                        .append('"');
                if (c.getFormula() != null) {
                    sheets.append(" ss:Formula=\"=").append(esc(toR1C1(c.getFormula(), c.getRow(), c.getCol())))
                            .append('"');
                }
                if (link != null) {
                    sheets.append(" ss:HRef=\"").append(esc(link.getAddress())).append('"');
                }
                sheets.append('>');
                Object v = c.getValue();
                if (v != null) {
                    String type = v instanceof Number ? "Number" : v instanceof Boolean ? "Boolean"
                            : errorCode(v.toString()) != null ? "Error" : "String";
                    String data = v instanceof Number ? String.valueOf(((Number) v).doubleValue())
                            : v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString();
                    sheets.append("<Data ss:Type=\"").append(type).append("\">").append(esc(data)).append("</Data>");
                }
                if (note != null) {
                    sheets.append("<Comment><ss:Data>").append(esc(note.getText())).append("</ss:Data></Comment>");
                }
                sheets.append("</Cell>\n");
            }
            sheets.append(lastRow >= 0 ? "   </Row>\n" : "").append("  </Table>\n")
                    .append("  <WorksheetOptions xmlns=\"urn:schemas-microsoft-com:office:excel\">\n");
            if (!s.isVisible()) {
                sheets.append("   <Visible>SheetHidden</Visible>\n");
            }
            PaneSplit frozen = s.getColRowBar();
            if (frozen.isSet()) {
                sheets.append("   <FreezePanes/><FrozenNoSplit/><SplitHorizontal>").append(frozen.getRow())
                        .append("</SplitHorizontal><TopRowBottomPane>").append(frozen.getRow())
                        .append("</TopRowBottomPane><SplitVertical>").append(frozen.getCol())
                        .append("</SplitVertical><LeftColumnRightPane>").append(frozen.getCol())
                        .append("</LeftColumnRightPane>\n");
            }
            sheets.append("  </WorksheetOptions>\n");
            if (s.getAutoFilter() != null) {
                CellRange r = s.getAutoFilter().getRange();
                sheets.append("  <AutoFilter x:Range=\"R").append(r.getFirstRow() + 1).append('C')
                        .append(r.getFirstColumn() + 1).append(":R").append(r.getLastRow() + 1).append('C')
                        .append(r.getLastColumn() + 1).append("\" xmlns=\"urn:schemas-microsoft-com:office:excel\"/>\n");
            }
            sheets.append(" </Worksheet>\n");
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<?mso-application progid=\"Excel.Sheet\"?>\n")
                .append("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\"")
                .append(" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\"")
                .append(" xmlns:x=\"urn:schemas-microsoft-com:office:excel\">\n <Styles>\n");
        for (Map.Entry<CellFormat, String> e : ids.entrySet()) {
            CellFormat f = e.getKey();
            String h = toPoi(f.getAlignment()).name();
            b.append("  <Style ss:ID=\"").append(e.getValue()).append("\"><Alignment ss:Horizontal=\"")
                    .append(h.equals("GENERAL") ? "Automatic" : h.charAt(0) + h.substring(1).toLowerCase())
                    .append("\" ss:Indent=\"").append(f.getIndent()).append("\"/><Font ss:FontName=\"")
                    .append(esc(f.getFontName())).append("\" ss:Size=\"").append(f.getFontSize())
                    .append("\" ss:Bold=\"").append(f.isBold() ? 1 : 0).append("\" ss:Italic=\"")
                    .append(f.isItalic() ? 1 : 0).append("\" ss:Underline=\"")
                    .append(f.getUnderlineType() == 0 ? "None" : f.getUnderlineType() == 2 ? "Double" : "Single")
                    .append("\" ss:StrikeThrough=\"").append(f.isStrikethrough() ? 1 : 0).append("\" ss:Color=\"")
                    .append(hex(book.getPalette().getColor(f.getColorIndex()))).append("\"/><NumberFormat ss:Format=\"")
                    .append(esc(f.getNumberFormat())).append("\"/><Protection ss:Protected=\"")
                    .append(f.isLocked() ? 1 : 0).append("\"/></Style>\n");
        }
        b.append(" </Styles>\n <Names>\n");
        for (Map.Entry<String, RangeList> e : book.getNames().entrySet()) {
            StringBuilder ref = new StringBuilder();
            for (CellRange r : e.getValue().getRanges()) {
                ref.append(ref.length() > 0 ? "," : "=").append(e.getValue().getReference()).append("!R")
                        .append(r.getFirstRow() + 1).append('C').append(r.getFirstColumn() + 1).append(":R")
                        .append(r.getLastRow() + 1).append('C').append(r.getLastColumn() + 1);
            }
            b.append("  <NamedRange ss:Name=\"").append(esc(e.getKey())).append("\" ss:RefersTo=\"")
                    .append(esc(ref.toString())).append("\"/>\n");
        }
        return b.append(" </Names>\n").append(sheets).append("</Workbook>\n").toString();
    }
}
