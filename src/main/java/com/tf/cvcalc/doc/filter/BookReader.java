package com.tf.cvcalc.doc.filter;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.ss.util.PaneInformation;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.FileNameUtils;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.RangeList;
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
        int fileType;
        if (name.toLowerCase().endsWith(".csv")) {
            String base = FileNameUtils.removeExtension(name);
            readCsv(book.addSheet(0, base.length() > 31 ? base.substring(0, 31) : base),
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            fileType = SaveOptions.CSV.getFileType();
        } else {
            try (Workbook wb = WorkbookFactory.create(file, null, true)) {
                read(book, wb);
                fileType = wb instanceof HSSFWorkbook ? SaveOptions.XLS.getFileType()
                        : name.toLowerCase().endsWith(".xltx") ? SaveOptions.XLTX.getFileType()
                        : SaveOptions.XLSX.getFileType();
            }
        }
        book.setActiveSheetIndex(Math.min(book.getActiveSheetIndex(), book.getSheetCount() - 1));
        book.setPath(file.getAbsolutePath());
        book.setFormat(fileType);
        book.getProperties().put("int FilterID", SaveOptions.toFilterId(fileType));
        book.setModified(false);
        return book;
    }

    /** Puts the comma separated values (quoted fields may hold commas, quotes and line breaks) into the sheet. */
    static void readCsv(CalcSheet s, String text) {
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        int row = 0;
        int col = 0;
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i <= text.length(); i++) {
            char ch = i < text.length() ? text.charAt(i) : '\n';
            if (quoted) {
                if (ch == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (ch == '"') {
                    quoted = false;
                } else {
                    field.append(ch);
                }
            } else if (ch == '"') {
                quoted = true;
            } else if (ch == ',' || ch == '\n') {
                if (field.length() > 0) {
                    s.setCellInput(row, col, field.toString());
                }
                field.setLength(0);
                col = ch == ',' ? col + 1 : 0;
                row = ch == ',' ? row : row + 1;
            } else if (ch != '\r') {
                field.append(ch);
            }
        }
    }

    private static void read(CalcBook book, Workbook wb) throws IOException {
        Map<Integer, CellFormat> formats = new HashMap<>();
        for (int i = 0; i < wb.getNumberOfSheets(); i++) {
            CalcSheet ms = book.addSheet(i, wb.getSheetName(i));
            ms.setVisible(!wb.isSheetHidden(i) && !wb.isSheetVeryHidden(i));
            read(book, wb, wb.getSheetAt(i), ms, formats);
        }
        book.setActiveSheetIndex(Math.max(0, wb.getActiveSheetIndex()));
        SpreadsheetVersion v = wb.getSpreadsheetVersion();
        for (Name n : wb.getAllNames()) {
            try {
                AreaReference[] refs = AreaReference.generateContiguous(v, n.getRefersToFormula());
                CalcSheet s = book.getSheet(refs[0].getFirstCell().getSheetName());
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
        CellReference f = a.getFirstCell();
        CellReference l = a.getLastCell();
        return new CellRange(f.getRow(), f.getCol(), l.getRow(), l.getCol());
    }

    private static void read(CalcBook book, Workbook wb, org.apache.poi.ss.usermodel.Sheet s, CalcSheet ms,
            Map<Integer, CellFormat> formats) throws IOException {
        boolean hssf = wb instanceof HSSFWorkbook;
        TreeMap<Integer, Integer> rowLevels = new TreeMap<>();
        TreeMap<Integer, Integer> colLevels = new TreeMap<>();
        int defaultWidth = s.getDefaultColumnWidth() * 256;
        for (int c = 0; c <= wb.getSpreadsheetVersion().getLastColumnIndex(); c++) {
            if (s.getColumnWidth(c) != defaultWidth) {
                ms.setColumnWidth(c, Math.round(s.getColumnWidth(c) * 7f / 256 + 5));
            }
            if (s.isColumnHidden(c)) {
                ms.setColumnHidden(c, true);
            }
            if (s.getColumnStyle(c) != null && s.getColumnStyle(c).getIndex() != 0) {
                ms.getColumnSpans().set(c, format(wb, ms, s.getColumnStyle(c), formats));
            }
            if (s.getColumnOutlineLevel(c) > 0) {
                colLevels.put(c, s.getColumnOutlineLevel(c));
            }
        }
        for (Row row : s) {
            int r = row.getRowNum();
            if (row.getZeroHeight()) {
                ms.setRowHidden(r, true);
            } else if (row.getHeight() != s.getDefaultRowHeight()) {
                ms.setRowHeight(r, Math.round(row.getHeightInPoints() / 0.75f));
            }
            if (row.isFormatted()) {
                ms.getRowSpans().set(r, format(wb, ms, row.getRowStyle(), formats));
            }
            if (row.getOutlineLevel() > 0) {
                rowLevels.put(r, (int) row.getOutlineLevel());
            }
            for (org.apache.poi.ss.usermodel.Cell pc : row) {
                Cell c = ms.getOrCreateCell(r, pc.getColumnIndex());
                CellType type = pc.getCellType();
                if (type == CellType.FORMULA) {
                    c.setFormula(pc.getCellFormula());
                    type = pc.getCachedFormulaResultType();
                }
                c.setValue(type == CellType.NUMERIC ? Double.valueOf(pc.getNumericCellValue())
                        : type == CellType.STRING ? pc.getStringCellValue()
                        : type == CellType.BOOLEAN ? Boolean.valueOf(pc.getBooleanCellValue())
                        : type == CellType.ERROR ? FormulaError.forInt(pc.getErrorCellValue()).getString() : null);
                c.setFormat(format(wb, ms, pc.getCellStyle(), formats));
            }
        }
        for (Map.Entry<CellAddress, ? extends Comment> e : s.getCellComments().entrySet()) {
            CellComment cc = ms.getComments().addComment(e.getKey().getRow(), e.getKey().getColumn(),
                    e.getValue().getString().getString());
            cc.setVisible(e.getValue().isVisible());
            cc.getShape().setHidden(!e.getValue().isVisible());
        }
        for (org.apache.poi.ss.usermodel.Hyperlink h : s.getHyperlinkList()) {
            String address = (h.getType() == HyperlinkType.DOCUMENT ? "#" : "") + h.getAddress();
            ms.getHyperlinks().add(new Hyperlink(ms.getOrCreateCell(h.getFirstRow(), h.getFirstColumn()), address));
        }
        for (int b : s.getRowBreaks()) {
            ms.getRowPageBreakFlags().set(b + 1);
        }
        for (int b : s.getColumnBreaks()) {
            ms.getColumnPageBreakFlags().set(b + 1);
        }
        for (int[] run : BookWriter.runs(rowLevels)) {
            ms.getOutline().group(new CellSelection(run[0], 0, run[1], 0), true);
        }
        for (int[] run : BookWriter.runs(colLevels)) {
            ms.getOutline().group(new CellSelection(0, run[0], 0, run[1]), false);
        }
        ms.setSummaryRowBelow(s.getRowSumsBelow());
        ms.setSummaryColumnRight(s.getRowSumsRight());
        PaneInformation pane = s.getPaneInformation();
        if (pane != null && pane.isFreezePane()) {
            ms.getColRowBar().set(pane.getHorizontalSplitPosition(), pane.getVerticalSplitPosition());
        } else if (pane != null) {
            ms.getHSheetBar().set(ms.getRowAt((pane.getHorizontalSplitPosition() & 0xFFFF) / BookWriter.TWIPS_PER_PIXEL),
                    ms.getColumnAt((pane.getVerticalSplitPosition() & 0xFFFF) / BookWriter.TWIPS_PER_PIXEL));
        }
        if (s instanceof XSSFSheet && ((XSSFSheet) s).getTabColor() != null) {
            byte[] rgb = ((XSSFSheet) s).getTabColor().getRGB();
            if (rgb != null) {
                ms.setTabColor(new Color(rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF));
            }
        }
        Drawing<?> drawing = s.getDrawingPatriarch();
        for (Object o : drawing == null ? java.util.List.of() : drawing) {
            if (o instanceof Picture) {
                Picture p = (Picture) o;
                ClientAnchor a = p.getClientAnchor();
                byte[] data = p.getPictureData().getData();
                int x1 = ms.getColumnX(a.getCol1()) + pixels(hssf, a.getDx1(), ms.getColumnWidth(a.getCol1()), 1023);
                int y1 = ms.getRowY(a.getRow1()) + pixels(hssf, a.getDy1(), ms.getRowHeight(a.getRow1()), 255);
                int x2 = ms.getColumnX(a.getCol2()) + pixels(hssf, a.getDx2(), ms.getColumnWidth(a.getCol2()), 1023);
                int y2 = ms.getRowY(a.getRow2()) + pixels(hssf, a.getDy2(), ms.getRowHeight(a.getRow2()), 255);
                DrawingShape shape = new DrawingShape(DrawingShape.PICTURE, x1, y1, x2 - x1, y2 - y1);
                shape.setImage(ImageIO.read(new ByteArrayInputStream(data)), data);
                ms.getShapeList().add(shape);
            }
        }
    }

    /** @return the pixels of an anchor offset: EMUs, or xls parts of a cell of the size */
    private static int pixels(boolean hssf, int offset, int size, int parts) {
        return hssf ? Math.round(offset * size / (float) parts) : offset / Units.EMU_PER_PIXEL;
    }

    /** @return the index in the sheet's format table of the POI style's format */
    private static int format(Workbook wb, CalcSheet ms, CellStyle cs, Map<Integer, CellFormat> formats) {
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
            if (rgb != null && !rgb.isIndexed() && rgb.getRGB() != null) {
                byte[] b = rgb.getRGB();
                f.setColorIndex(ms.getBook().getPalette().getIndex(new Color(b[0] & 0xFF, b[1] & 0xFF, b[2] & 0xFF)));
            } else if (font.getColor() >= 0 && font.getColor() < 64) {
                f.setColorIndex((byte) font.getColor());
            }
            HorizontalAlignment h = cs.getAlignment();
            f.setAlignment(h == HorizontalAlignment.LEFT ? CellFormat.ALIGN_LEFT
                    : h == HorizontalAlignment.RIGHT ? CellFormat.ALIGN_RIGHT
                    : h == HorizontalAlignment.CENTER ? CellFormat.ALIGN_CENTER : CellFormat.ALIGN_GENERAL);
            f.setIndent(cs.getIndention());
            f.setNumberFormat(cs.getDataFormatString() == null ? "General" : cs.getDataFormatString());
            f.setLocked(cs.getLocked());
            formats.put((int) cs.getIndex(), f);
        }
        return ms.getFormatTable().intern(f);
    }
}
