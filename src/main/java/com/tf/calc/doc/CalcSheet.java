package com.tf.calc.doc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.FormatTable;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.Hyperlinks;
import com.tf.cvcalc.doc.PageBreakFlags;
import com.tf.cvcalc.doc.PaneSplit;
import com.tf.cvcalc.doc.RangeList;
import com.tf.cvcalc.doc.SheetComments;
import com.tf.cvcalc.doc.SheetProperties;
import com.tf.cvcalc.doc.SpanList;
import com.tf.cvcalc.view.ui.ProtectionState;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextBody;

/**
 * A worksheet: its cells, formats, row and column sizes, selection, shapes, comments,
 * hyperlinks, outline, page breaks, panes and settings. The format setters act on the selection.
 */
public class CalcSheet implements Sheet {
    public static final int MAX_ROW = 1048575;
    public static final int MAX_COL = 16383;
    public static final int DEFAULT_ROW_HEIGHT = 20;
    public static final int DEFAULT_COL_WIDTH = 64;

    private final CalcBook book;
    private TreeMap<Long, Cell> cells = new TreeMap<Long, Cell>();
    private FormatTable formats = new FormatTable();
    private SpanList rowFormats = new SpanList();
    private SpanList colFormats = new SpanList();
    private SpanList rowHeights = new SpanList();
    private SpanList colWidths = new SpanList();
    private SpanList hiddenRows = new SpanList();
    private SpanList hiddenCols = new SpanList();
    private final CalcColumnHeader columnHeader = new CalcColumnHeader(this);
    private CellSelection selection = new CellSelection();
    private final ShapeList shapes = new ShapeList();
    private final SheetComments comments = new SheetComments(this);
    private Hyperlinks hyperlinks = new Hyperlinks();
    private final SheetOutline outline = new SheetOutline();
    private PageBreakFlags rowBreaks = new PageBreakFlags();
    private PageBreakFlags colBreaks = new PageBreakFlags();
    private RangeList pageBreakRanges;
    private AutoFilter autoFilter;
    private PaneSplit frozen = new PaneSplit();
    private PaneSplit split = new PaneSplit();
    private final SheetProperties properties = new SheetProperties();
    private final PageSetup pageSetup = new PageSetup(this);
    private boolean selected;
    private int outlineRow;
    private int outlineLastRow;
    private int viewColumnCount;
    private int extent;

    public CalcSheet(CalcBook book, String name) {
        this.book = book;
        properties.name = name;
    }

    // ---- identity and settings

    public CalcBook getBook() {
        return book;
    }

    public int getIndex() {
        return book.indexOf(this);
    }

    public String getName() {
        return properties.name;
    }

    public void setName(String name) {
        properties.name = name;
    }

    public SheetProperties getProperties() {
        return properties;
    }

    public boolean isVisible() {
        return properties.visible;
    }

    public void setVisible(boolean visible) {
        properties.visible = visible;
    }

    public Color getTabColor() {
        return properties.tabColor;
    }

    public void setTabColor(Color c) {
        properties.tabColor = c;
    }

    public boolean isProtected() {
        return properties.protectedSheet;
    }

    public void setProtected(boolean p) {
        properties.protectedSheet = p;
    }

    /** @return the protection in force for the active sheet */
    public ProtectionState getProtection() {
        return ProtectionState.INSTANCE;
    }

    /** @return true when this sheet is one of the selected (grouped) sheets */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public PageSetup getPageSetup() {
        return pageSetup;
    }

    public PageSetup getPageBreakInfo() {
        return pageSetup;
    }

    public int getMaxRow() {
        return MAX_ROW;
    }

    public int getMaxColumn() {
        return MAX_COL;
    }

    public int getMaxCol() {
        return MAX_COL;
    }

    // ---- cells

    private static long key(int row, int col) {
        return ((long) row << 16) | col;
    }

    /** @return the cell, or a new unstored one when the cell is empty */
    public Cell getCell(int row, int col) {
        Cell c = cells.get(key(row, col));
        return c != null ? c : new Cell(this, row, col);
    }

    /** @return the stored cell, or null */
    public Cell findCell(int row, int col) {
        return cells.get(key(row, col));
    }

    /** @return the stored cell, stored first with the format it shows when it was empty */
    public Cell getOrCreateCell(int row, int col) {
        Cell c = cells.get(key(row, col));
        if (c == null) {
            c = new Cell(this, row, col);
            c.setFormat(formatIndexAt(row, col));
            cells.put(key(row, col), c);
        }
        return c;
    }

    /** @return the stored cells, by row and then column */
    public Collection<Cell> getCells() {
        return cells.values();
    }

    /** @return the stored cells of the range */
    public List<Cell> getCells(CellRange r) {
        List<Cell> l = new ArrayList<Cell>();
        for (Cell c : cells.subMap(key(r.getFirstRow(), 0), true, key(r.getLastRow(), MAX_COL), true).values()) {
            if (r.contains(c.getRow(), c.getCol())) {
                l.add(c);
            }
        }
        return l;
    }

    public CalcSheet getCellData() {
        return this;
    }

    /** @return true when the cell holds a value or formula */
    public boolean hasData(Cell cell) {
        Cell c = findCell(cell.getRow(), cell.getCol());
        return c != null && !c.isEmpty();
    }

    /** Drops a stored cell that holds nothing and shows the format its place has anyway. */
    public void compact(Cell c) {
        if (c.isEmpty() && c.getFormat() == formatIndexOfSpans(c.getRow(), c.getCol())) {
            cells.remove(key(c.getRow(), c.getCol()));
        }
    }

    /**
     * Puts typed text into a cell: text starting with '=' is a formula, a number is a number,
     * TRUE and FALSE are booleans, anything else is text; empty text clears the cell.
     */
    public void setCellInput(int row, int col, String text) {
        Cell c = getOrCreateCell(row, col);
        c.setFormula(null);
        c.setRichText(null);
        if (text == null || text.isEmpty()) {
            c.setValue(null);
            compact(c);
        } else if (text.startsWith("=") && text.length() > 1) {
            c.setFormula(text.substring(1));
            book.getCalculator().calculate(c);
        } else if (text.equalsIgnoreCase("TRUE") || text.equalsIgnoreCase("FALSE")) {
            c.setValue(Boolean.valueOf(text));
        } else {
            c.setValue(parseNumber(text));
        }
        book.fireChanged(this);
    }

    private static Object parseNumber(String text) {
        try {
            if (text.trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?%?")) {
                String t = text.trim();
                return t.endsWith("%") ? Double.parseDouble(t.substring(0, t.length() - 1)) / 100
                        : Double.valueOf(t);
            }
        } catch (NumberFormatException e) {
            // text, below
        }
        return text;
    }

    public void setCellValue(int row, int col, Object value) {
        Cell c = getOrCreateCell(row, col);
        c.setFormula(null);
        c.setValue(value);
        compact(c);
    }

    /** Removes the contents of the cells in the range, keeping their formats. */
    public void clearContents(CellRange r) {
        for (Cell c : getCells(r)) {
            c.setValue(null);
            c.setFormula(null);
            compact(c);
        }
    }

    /** @return a copy of every stored cell, for undo */
    public Map<Long, Cell> copyCells() {
        TreeMap<Long, Cell> copy = new TreeMap<Long, Cell>();
        for (Map.Entry<Long, Cell> e : cells.entrySet()) {
            copy.put(e.getKey(), e.getValue().copy(this));
        }
        return copy;
    }

    /** Puts back cells copied by copyCells. */
    public void restoreCells(Map<Long, Cell> copy) {
        cells = new TreeMap<Long, Cell>();
        for (Map.Entry<Long, Cell> e : copy.entrySet()) {
            cells.put(e.getKey(), e.getValue().copy(this));
        }
    }

    // ---- formats

    public FormatTable getFormatTable() {
        return formats;
    }

    public FormatTable getFormatArea() {
        return formats;
    }

    /** @return the format indexes of whole rows */
    public SpanList getRowSpans() {
        return rowFormats;
    }

    /** @return the format indexes of whole columns */
    public SpanList getColumnSpans() {
        return colFormats;
    }

    private int formatIndexOfSpans(int row, int col) {
        if (rowFormats.has(row)) {
            return rowFormats.get(row, 0);
        }
        return colFormats.get(col, 0);
    }

    private int formatIndexAt(int row, int col) {
        Cell c = cells.get(key(row, col));
        return c != null ? c.getFormat() : formatIndexOfSpans(row, col);
    }

    /** @return the format the cell shows */
    public CellFormat getCellFormat(int row, int col) {
        return formats.get(formatIndexAt(row, col));
    }

    public CellFormat getCellFont(Cell cell) {
        return getCellFormat(cell.getRow(), cell.getCol());
    }

    public CellFormat getStyle(Cell cell) {
        return getCellFormat(cell.getRow(), cell.getCol());
    }

    public CellFormat getFont(CellFormat format) {
        return format;
    }

    public void setCellStyleIndex(Cell cell, short index) {
        getOrCreateCell(cell.getRow(), cell.getCol()).setFormat(index);
    }

    /**
     * Changes the format of every cell of the ranges. Whole rows and columns keep the change for
     * their empty cells too.
     */
    public void applyFormat(CellRangeList ranges, Consumer<CellFormat> change) {
        Map<Integer, Integer> done = new TreeMap<Integer, Integer>();
        for (CellRange r : ranges.getRanges()) {
            boolean wholeCols = r.isFullColumn(this);
            boolean wholeRows = r.isFullRow(this);
            if (wholeCols) {
                for (int col = r.getFirstColumn(); col <= r.getLastColumn(); col++) {
                    colFormats.set(col, changed(colFormats.get(col, 0), change, done));
                }
                for (int row : rowFormats.entries().keySet().toArray(new Integer[0])) {
                    for (int col = r.getFirstColumn(); col <= r.getLastColumn() && !wholeRows; col++) {
                        getOrCreateCell(row, col);
                    }
                }
            }
            if (wholeRows) {
                for (int row = r.getFirstRow(); row <= r.getLastRow(); row++) {
                    if (rowFormats.has(row) || !wholeCols) {
                        rowFormats.set(row, changed(rowFormats.get(row, 0), change, done));
                    }
                }
            }
            if (!wholeCols && !wholeRows) {
                for (int row = r.getFirstRow(); row <= r.getLastRow(); row++) {
                    for (int col = r.getFirstColumn(); col <= r.getLastColumn(); col++) {
                        getOrCreateCell(row, col);
                    }
                }
            }
        }
        for (Cell c : cells.values()) {
            if (ranges.contains(c.getRow(), c.getCol())) {
                c.setFormat(changed(c.getFormat(), change, done));
            }
        }
        book.fireChanged(this);
    }

    private int changed(int index, Consumer<CellFormat> change, Map<Integer, Integer> done) {
        Integer n = done.get(index);
        if (n == null) {
            CellFormat f = formats.get(index).clone();
            change.accept(f);
            n = formats.intern(f);
            done.put(index, n);
        }
        return n;
    }

    public void setBold(boolean b) {
        applyFormat(selection, new Consumer<CellFormat>() {
            public void accept(CellFormat f) {
                f.setBold(b);
            }
        });
    }

    public void setItalic(boolean b) {
        applyFormat(selection, new Consumer<CellFormat>() {
            public void accept(CellFormat f) {
                f.setItalic(b);
            }
        });
    }

    public void setStrikethrough(boolean b) {
        applyFormat(selection, new Consumer<CellFormat>() {
            public void accept(CellFormat f) {
                f.setStrikethrough(b);
            }
        });
    }

    public void setUnderline(byte type) {
        applyFormat(selection, new Consumer<CellFormat>() {
            public void accept(CellFormat f) {
                f.setUnderlineType(type);
            }
        });
    }

    public void setFontName(String name) {
        applyFormat(selection, new Consumer<CellFormat>() {
            public void accept(CellFormat f) {
                f.setFontName(name);
            }
        });
    }

    /** Sets the font size, in points, of the selection. */
    public void setFontSize(short size) {
        applyFormat(selection, new Consumer<CellFormat>() {
            public void accept(CellFormat f) {
                f.setFontSize(size);
            }
        });
    }

    public void setFontColor(byte colorIndex) {
        applyFormat(selection, new Consumer<CellFormat>() {
            public void accept(CellFormat f) {
                f.setColorIndex(colorIndex);
            }
        });
    }

    public void setTextAlignment(int alignment) {
        applyFormat(selection, new Consumer<CellFormat>() {
            public void accept(CellFormat f) {
                f.setAlignment(alignment);
            }
        });
    }

    public void setNumberFormat(String numberFormat) {
        applyFormat(selection, new Consumer<CellFormat>() {
            public void accept(CellFormat f) {
                f.setNumberFormat(numberFormat);
            }
        });
    }

    /** Lowers the indent of the selection by one step (not below 0). */
    public void decreaseIndent() {
        applyFormat(selection, new Consumer<CellFormat>() {
            public void accept(CellFormat f) {
                f.setIndent(Math.max(0, f.getIndent() - 1));
            }
        });
    }

    /** Gives every cell of the selection the default format. */
    public void clearFormats() {
        applyFormat(selection, new Consumer<CellFormat>() {
            public void accept(CellFormat f) {
                CellFormat d = new CellFormat();
                f.setFontName(d.getFontName());
                f.setFontSize(d.getFontSize());
                f.setBold(false);
                f.setItalic(false);
                f.setUnderlineType((byte) 0);
                f.setStrikethrough(false);
                f.setColorIndex(d.getColorIndex());
                f.setAlignment(CellFormat.ALIGN_GENERAL);
                f.setIndent(0);
                f.setNumberFormat(d.getNumberFormat());
                f.applyStyle((short) 0);
            }
        });
    }

    /** Resets every format of the sheet to the default; cells keep their format indexes. */
    public void resetFormats() {
        formats = formats.clone();
        formats.reset();
        rowFormats = new SpanList();
        colFormats = new SpanList();
        book.fireChanged(this);
    }

    /** Puts back a format table and the row and column formats. */
    public void setFormats(FormatTable table, SpanList rows, SpanList cols) {
        formats = table.clone();
        rowFormats = rows.clone();
        colFormats = cols.clone();
        book.fireChanged(this);
    }

    /** @return the formats of the sheet, every cell's format index, the row heights and the text boxes' text, for undo */
    public Object saveFormatState() {
        Map<Long, Integer> indexes = new TreeMap<Long, Integer>();
        for (Map.Entry<Long, Cell> e : cells.entrySet()) {
            indexes.put(e.getKey(), e.getValue().getFormat());
        }
        Map<DrawingShape, TextBody> texts = new HashMap<DrawingShape, TextBody>();
        for (DrawingShape d : shapes) {
            if (d.getKind() == DrawingShape.TEXT_BOX) {
                texts.put(d, d.getTextBody().clone());
            }
        }
        return new Object[] { formats.clone(), rowFormats.clone(), colFormats.clone(), indexes, rowHeights.clone(),
                texts };
    }

    /** Puts back a state saved by saveFormatState. */
    @SuppressWarnings("unchecked")
    public void restoreFormatState(Object state) {
        Object[] s = (Object[]) state;
        Map<Long, Integer> indexes = (Map<Long, Integer>) s[3];
        formats = ((FormatTable) s[0]).clone();
        rowFormats = ((SpanList) s[1]).clone();
        colFormats = ((SpanList) s[2]).clone();
        rowHeights = ((SpanList) s[4]).clone();
        for (Map.Entry<DrawingShape, TextBody> e : ((Map<DrawingShape, TextBody>) s[5]).entrySet()) {
            e.getKey().setTextBody(e.getValue().clone());
        }
        for (Cell c : cells.values().toArray(new Cell[0])) {
            Integer i = indexes.get(key(c.getRow(), c.getCol()));
            c.setFormat(i != null ? i : formatIndexOfSpans(c.getRow(), c.getCol()));
            if (i == null) {
                compact(c);
            }
        }
        book.fireChanged(this);
    }

    // ---- rows and columns

    public int getRowHeight(int row) {
        return isRowHidden(row) ? 0 : rowHeights.get(row, DEFAULT_ROW_HEIGHT);
    }

    public void setRowHeight(int row, int height) {
        rowHeights.set(row, height);
    }

    public int getColumnWidth(int col) {
        return isColumnHidden(col) ? 0 : colWidths.get(col, DEFAULT_COL_WIDTH);
    }

    public void setColumnWidth(int col, int width) {
        colWidths.set(col, width);
    }

    /** @return the y of the top of the row, from the top of row 0 */
    public int getRowY(int row) {
        return offset(row, DEFAULT_ROW_HEIGHT, rowHeights, hiddenRows);
    }

    /** @return the x of the left of the column, from the left of column 0 */
    public int getColumnX(int col) {
        return offset(col, DEFAULT_COL_WIDTH, colWidths, hiddenCols);
    }

    private static int offset(int index, int dflt, SpanList sizes, SpanList hidden) {
        long pos = (long) index * dflt;
        for (Map.Entry<Integer, Integer> e : sizes.entries().headMap(index).entrySet()) {
            if (!hidden.has(e.getKey())) {
                pos += e.getValue() - dflt;
            }
        }
        for (Map.Entry<Integer, Integer> e : hidden.entries().headMap(index).entrySet()) {
            pos -= sizes.get(e.getKey(), dflt);
        }
        return (int) Math.min(Integer.MAX_VALUE, pos);
    }

    /** @return the row at the y, from the top of row 0 */
    public int getRowAt(int y) {
        return indexAt(y, MAX_ROW, true);
    }

    /** @return the column at the x, from the left of column 0 */
    public int getColumnAt(int x) {
        return indexAt(x, MAX_COL, false);
    }

    private int indexAt(int pos, int max, boolean rows) {
        int lo = 0;
        int hi = max;
        while (lo < hi) {
            int mid = (lo + hi + 1) >>> 1;
            if ((rows ? getRowY(mid) : getColumnX(mid)) <= pos) {
                lo = mid;
            } else {
                hi = mid - 1;
            }
        }
        while (lo < max && (rows ? getRowHeight(lo) : getColumnWidth(lo)) == 0) {
            lo++;
        }
        return Math.max(0, lo);
    }

    public boolean isRowHidden(int row) {
        return hiddenRows.has(row);
    }

    public void setRowHidden(int row, boolean hidden) {
        if (hidden) {
            hiddenRows.set(row, 1);
        } else {
            hiddenRows.remove(row);
        }
    }

    public boolean isColumnHidden(int col) {
        return hiddenCols.has(col);
    }

    public void setColumnHidden(int col, boolean hidden) {
        if (hidden) {
            hiddenCols.set(col, 1);
        } else {
            hiddenCols.remove(col);
        }
    }

    /** Hides or shows the rows of the ranges; collapse marks the summary row of each range. */
    public void setRowsHidden(CellRangeList ranges, boolean hidden, boolean collapse) {
        for (CellRange r : ranges.getRanges()) {
            for (int row = r.getFirstRow(); row <= r.getLastRow(); row++) {
                setRowHidden(row, hidden);
            }
            if (collapse) {
                outline.setCollapsed(true, isSummaryRowBelow() ? r.getLastRow() + 1 : r.getFirstRow() - 1, hidden);
            }
        }
        book.fireChanged(this);
    }

    public CalcColumnHeader getColumnHeader() {
        return columnHeader;
    }

    // ---- insert and delete

    /** Inserts count empty rows at the row; everything at and below it moves down. */
    public void insertRows(int at, int count) {
        shiftCells(new CellRange(at, 0, MAX_ROW, MAX_COL), count, 0);
        rowFormats.shift(at, count);
        rowHeights.shift(at, count);
        hiddenRows.shift(at, count);
        rowBreaks.shift(at, count);
        comments.shift(true, at, count);
        outline.shift(true, at, count);
        book.getCalculator().adjustReferences(this, at, 0, MAX_ROW, MAX_COL, count, 0);
    }

    /** Deletes count rows at the row; the rows below move up. */
    public void deleteRows(int at, int count) {
        clearRange(new CellRange(at, 0, at + count - 1, MAX_COL));
        shiftCells(new CellRange(at + count, 0, MAX_ROW, MAX_COL), -count, 0);
        rowFormats.shift(at, -count);
        rowHeights.shift(at, -count);
        hiddenRows.shift(at, -count);
        rowBreaks.shift(at, -count);
        comments.shift(true, at, -count);
        outline.shift(true, at, -count);
        book.getCalculator().adjustReferences(this, at + count, 0, MAX_ROW, MAX_COL, -count, 0);
    }

    /** Inserts count empty columns at the column; everything at and right of it moves right. */
    public void insertColumns(int at, int count) {
        shiftCells(new CellRange(0, at, MAX_ROW, MAX_COL), 0, count);
        colFormats.shift(at, count);
        colWidths.shift(at, count);
        hiddenCols.shift(at, count);
        colBreaks.shift(at, count);
        comments.shift(false, at, count);
        outline.shift(false, at, count);
        book.getCalculator().adjustReferences(this, 0, at, MAX_ROW, MAX_COL, 0, count);
    }

    /** Deletes count columns at the column; the columns right of them move left. */
    public void deleteColumns(int at, int count) {
        clearRange(new CellRange(0, at, MAX_ROW, at + count - 1));
        shiftCells(new CellRange(0, at + count, MAX_ROW, MAX_COL), 0, -count);
        colFormats.shift(at, -count);
        colWidths.shift(at, -count);
        hiddenCols.shift(at, -count);
        colBreaks.shift(at, -count);
        comments.shift(false, at, -count);
        outline.shift(false, at, -count);
        book.getCalculator().adjustReferences(this, 0, at + count, MAX_ROW, MAX_COL, 0, -count);
    }

    /** Inserts empty cells at the range, moving the cells there down (or right). */
    public void insertCells(CellRange r, boolean down) {
        if (down) {
            shiftCells(new CellRange(r.getFirstRow(), r.getFirstColumn(), MAX_ROW, r.getLastColumn()),
                    r.getRowCount(), 0);
            book.getCalculator().adjustReferences(this, r.getFirstRow(), r.getFirstColumn(), MAX_ROW,
                    r.getLastColumn(), r.getRowCount(), 0);
        } else {
            shiftCells(new CellRange(r.getFirstRow(), r.getFirstColumn(), r.getLastRow(), MAX_COL), 0,
                    r.getColCount());
            book.getCalculator().adjustReferences(this, r.getFirstRow(), r.getFirstColumn(), r.getLastRow(),
                    MAX_COL, 0, r.getColCount());
        }
    }

    /** Deletes the cells of the range, moving the cells below up (or those right of it left). */
    public void deleteCells(CellRange r, boolean up) {
        clearRange(r);
        if (up) {
            CellRange below = new CellRange(r.getLastRow() + 1, r.getFirstColumn(), MAX_ROW, r.getLastColumn());
            shiftCells(below, -r.getRowCount(), 0);
            book.getCalculator().adjustReferences(this, below.getFirstRow(), below.getFirstColumn(), MAX_ROW,
                    below.getLastColumn(), -r.getRowCount(), 0);
        } else {
            CellRange right = new CellRange(r.getFirstRow(), r.getLastColumn() + 1, r.getLastRow(), MAX_COL);
            shiftCells(right, 0, -r.getColCount());
            book.getCalculator().adjustReferences(this, right.getFirstRow(), right.getFirstColumn(),
                    right.getLastRow(), MAX_COL, 0, -r.getColCount());
        }
    }

    /** Removes the cells, comments and hyperlinks of the range. */
    public void clearRange(CellRange r) {
        for (Cell c : getCells(r)) {
            cells.remove(key(c.getRow(), c.getCol()));
        }
        comments.setComment(r, null, shapes);
        for (Hyperlink h : hyperlinks.findInRange(r)) {
            hyperlinks.remove(h);
        }
    }

    /** Moves the stored cells of the range by rows and columns; cells moved past the sheet are dropped. */
    public void shiftCells(CellRange r, int dRow, int dCol) {
        List<Cell> moved = getCells(r);
        for (Cell c : moved) {
            cells.remove(key(c.getRow(), c.getCol()));
        }
        for (Cell c : moved) {
            int row = c.getRow() + dRow;
            int col = c.getCol() + dCol;
            if (row >= 0 && row <= MAX_ROW && col >= 0 && col <= MAX_COL) {
                c.moveTo(row, col);
                cells.put(key(row, col), c);
            }
        }
        for (Hyperlink h : hyperlinks.findInRange(r)) {
            hyperlinks.remove(h);
            hyperlinks.add(new Hyperlink(getOrCreateCell(h.getCell().getRow() + dRow, h.getCell().getCol() + dCol),
                    h.getAddress()));
        }
    }

    // ---- selection

    public CellSelection getSelection() {
        return selection;
    }

    public CellSelection getCellSelection() {
        return selection;
    }

    public CellSelection getViewSelection() {
        return selection;
    }

    public void setSelection(CellRangeList ranges) {
        if (ranges instanceof CellSelection) {
            selection = (CellSelection) ranges;
        } else {
            CellSelection s = new CellSelection();
            s.clear();
            for (CellRange r : ranges.getRanges()) {
                s.add(r);
            }
            s.setActiveCell(ranges.getActiveRow(), ranges.getActiveColumn());
            selection = s;
        }
        for (int i : book.getActiveSheet() == this ? book.getSelectedSheets() : new int[0]) {
            if (book.getSheet(i) != this) {
                book.getSheet(i).selection = selection.clone();
            }
        }
        book.fireSelectionChanged(this);
    }

    public CellRange getSelectionRange() {
        return selection.getActiveRange();
    }

    public boolean isAllSelected() {
        CellRange r = selection.getActiveRange();
        return selection.getRangeCount() == 1 && r.isFullRow(this) && r.isFullColumn(this);
    }

    // ---- shapes, comments, hyperlinks

    public ShapeList getShapeList() {
        return shapes;
    }

    public ShapeList getSelectedShapes() {
        return shapes.getSelectedShapes();
    }

    public ShapeList getSelectedShapeList() {
        return shapes.getSelectedShapes();
    }

    public ShapeList getShapes() {
        return shapes.getSelectedShapes();
    }

    public boolean hasSelectedShapes() {
        return shapes.getSelectionCount() > 0;
    }

    /** @return the topmost shown shape at the sheet point, or null */
    public DrawingShape getShapeAt(int x, int y) {
        for (int i = shapes.size() - 1; i >= 0; i--) {
            DrawingShape s = shapes.get(i);
            if (!s.isHidden() && s.contains(x, y)) {
                return s;
            }
        }
        return null;
    }

    public SheetComments getComments() {
        return comments;
    }

    public Hyperlinks getHyperlinks() {
        return hyperlinks;
    }

    // ---- outline

    public SheetOutline getOutline() {
        return outline;
    }

    public boolean hasOutline() {
        return outline.hasGroups(true) || outline.hasGroups(false);
    }

    public int getOutlineRow() {
        return outlineRow;
    }

    public void setOutlineRow(int row) {
        outlineRow = row;
    }

    public int getOutlineLastRow() {
        return outlineLastRow;
    }

    public void setOutlineLastRow(int row) {
        outlineLastRow = row;
    }

    public boolean isSummaryRowBelow() {
        return properties.summaryRowBelow;
    }

    public void setSummaryRowBelow(boolean b) {
        properties.summaryRowBelow = b;
    }

    public boolean isSummaryColumnRight() {
        return properties.summaryColumnRight;
    }

    public void setSummaryColumnRight(boolean b) {
        properties.summaryColumnRight = b;
    }

    // ---- page breaks

    public PageBreakFlags getRowPageBreakFlags() {
        return rowBreaks;
    }

    public PageBreakFlags getColumnPageBreakFlags() {
        return colBreaks;
    }

    public void setPageBreakFlags(PageBreakFlags rows, PageBreakFlags cols) {
        rowBreaks = rows.clone();
        colBreaks = cols.clone();
    }

    /** @return the ranges the page breaks were set on, or null */
    public RangeList getPageBreakRanges() {
        return pageBreakRanges;
    }

    public void setPageBreakRanges(RangeList ranges) {
        pageBreakRanges = ranges;
    }

    // ---- filter, panes, view

    public AutoFilter getAutoFilter() {
        return autoFilter;
    }

    public void setAutoFilter(AutoFilter filter) {
        autoFilter = filter;
        book.fireChanged(this);
    }

    /** @return the frozen panes bar */
    public PaneSplit getColRowBar() {
        return frozen;
    }

    /** @return the split panes bar */
    public PaneSplit getHSheetBar() {
        return split;
    }

    public void setPanes(PaneSplit frozenBar, PaneSplit splitBar) {
        frozen = frozenBar.clone();
        split = splitBar.clone();
    }

    public boolean hasFrozenPanes() {
        return frozen.isSet();
    }

    public boolean hasSplitPanes() {
        return split.isSet();
    }

    /** @return false: sheets are always shown in the normal view */
    public boolean isVirtualView() {
        return false;
    }

    /** @return false: sheets are always shown in the normal view */
    public boolean isPageBreakPreview() {
        return false;
    }

    /** @return true when a change of this sheet needs the view laid out again */
    public boolean needsRevalidate() {
        return hasOutline() || hasFrozenPanes();
    }

    public int getViewColumnCount() {
        return viewColumnCount;
    }

    public void setViewColumnCount(int count) {
        viewColumnCount = count;
    }

    /** Shows no columns past the count in a virtual view. */
    public void applyViewColumnCount(int count) {
        extent = count;
    }

    public int getExtent() {
        return extent;
    }

    public void setExtent(int extent) {
        this.extent = extent;
    }

    public void setViewExtent(int extent) {
        viewColumnCount = extent;
    }

    // ---- whole state, for the undo of structural changes

    /**
     * @return a copy of the sheet's cells, formats, sizes, hidden rows and columns, page breaks,
     *         comments, hyperlinks, outline, selection, filter and panes
     */
    public Object saveState() {
        Hyperlinks links = new Hyperlinks();
        for (Hyperlink h : hyperlinks.getAll()) {
            links.add(new Hyperlink(h.getCell().copy(this), h.getAddress()));
        }
        return new Object[] { copyCells(), saveFormatState(), colWidths.clone(), hiddenRows.clone(),
                hiddenCols.clone(), rowBreaks.clone(), colBreaks.clone(), comments.snapshot(), links,
                outline.clone(), selection.clone(), autoFilter == null ? null : autoFilter.clone(), frozen.clone(),
                split.clone() };
    }

    /** Puts back a state saved by saveState. */
    @SuppressWarnings("unchecked")
    public void restoreState(Object state) {
        Object[] s = (Object[]) state;
        restoreCells((Map<Long, Cell>) s[0]);
        colWidths = ((SpanList) s[2]).clone();
        hiddenRows = ((SpanList) s[3]).clone();
        hiddenCols = ((SpanList) s[4]).clone();
        rowBreaks = ((PageBreakFlags) s[5]).clone();
        colBreaks = ((PageBreakFlags) s[6]).clone();
        comments.restore(s[7]);
        hyperlinks = new Hyperlinks();
        for (Hyperlink h : ((Hyperlinks) s[8]).getAll()) {
            hyperlinks.add(new Hyperlink(getOrCreateCell(h.getCell().getRow(), h.getCell().getCol()), h.getAddress()));
        }
        outline.restore((SheetOutline) s[9]);
        selection = ((CellSelection) s[10]).clone();
        autoFilter = s[11] == null ? null : ((AutoFilter) s[11]).clone();
        frozen = ((PaneSplit) s[12]).clone();
        split = ((PaneSplit) s[13]).clone();
        restoreFormatState(s[1]);
    }

    // ---- for the file readers and writers

    /** @return the row heights (rows) or column widths (columns) set apart from the default, by index */
    public SpanList getSizes(boolean rows) {
        return rows ? rowHeights : colWidths;
    }

    /** @return the hidden rows (rows) or columns (columns), by index */
    public SpanList getHiddenSpans(boolean rows) {
        return rows ? hiddenRows : hiddenCols;
    }
}
