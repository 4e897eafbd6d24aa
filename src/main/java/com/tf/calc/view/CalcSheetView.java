/*
 * Shows the book view's active sheet as a scrollable Swing grid, with pixel positions taken from
 * the sheet's row and column offsets. A mouse press picks a shape (comment boxes excluded) or a
 * cell. A drag either moves that shape or extends the cell selection from a stored anchor, and the
 * move methods all end in select, which clones the sheet's selection, changes the copy and sets it
 * back. Painting is layered over the clip: background, grid, cells, comment marks, page breaks,
 * selection, then shapes. The format and sum jobs change the sheet and post undoable edits through
 * the book view.
 */
package com.tf.calc.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.undo.UndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcEditException;
import com.tf.calc.doc.exception.CalcException;
import com.tf.calc.doc.exception.CalcOperationException;
import com.tf.calc.doc.exception.CellOperationException;
import com.tf.calc.view.undo.CellContentEdit;
import com.tf.calc.view.undo.FormatEdit;
import com.tf.calc.view.undo.MultiSheetEdit;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.Formatter;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.RichText;
import com.tf.cvcalc.view.SelectionManipulation;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapePainter;
import com.tf.drawing.ShapeView;
import com.tf.drawing.ShapeViewContainer;
import com.tf.drawing.ShapeViewManager;

/**
 * The grid of the active sheet: it paints cells, selection, page breaks and shapes, selects with
 * the mouse, and holds the in-cell editor.
 */
public class CalcSheetView extends JComponent implements SheetView, CalcSheetPane, SheetContentView,
        SelectionManipulation, ShapeViewContainer, ShapeViewManager, Scrollable {
    private static final Color GRID = new Color(218, 220, 224);
    /**
     * Its alpha of 40 keeps the tint translucent, so cell text stays readable under a selected
     * range.
     */
    private static final Color SELECTION = new Color(0, 90, 200, 40);

    private final CalcBookView bookView;
    private final InlineEditor editor = new InlineEditor(this);
    private final CalcSelectionView selectionView = new CalcSelectionView(this);
    /**
     * The fixed corner of a shift-extended selection; plain clicks, added ranges and selectRange
     * set it, and extending spans from it to the new cell.
     */
    private int anchorRow;
    private int anchorCol;
    /**
     * The shape being moved by the mouse, or null; dragX and dragY hold the press point's offset
     * from the shape's corner, so the shape does not jump to the cursor.
     */
    private DrawingShape dragged;
    private int dragX;
    private int dragY;

    public CalcSheetView(CalcBookView bookView) {
        this.bookView = bookView;
        setLayout(null);
        setOpaque(true);
        setBackground(Color.WHITE);
        add(editor.getTextPane());
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                pressed(e);
            }

            public void mouseDragged(MouseEvent e) {
                dragged(e);
            }

            public void mouseReleased(MouseEvent e) {
                // The sheet is reported changed once per finished shape drag, not on every motion
                // event.
                if (dragged != null) {
                    bookView.getBook().fireChanged(getSheet());
                }
                dragged = null;
            }

            public void mouseClicked(MouseEvent e) {
                // A double-click starts editing the active cell only when no shape is selected.
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && !getSheet().hasSelectedShapes()) {
                    editor.start(null);
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public CalcBookView getBookView() {
        return bookView;
    }

    public CalcSheet getSheet() {
        return bookView.getActiveSheet();
    }

    public InlineEditor getInlineEditor() {
        return editor;
    }

    public InlineEditor getCellEditor() {
        return editor;
    }

    public InlineEditor getFormulaEditor() {
        return editor;
    }

    public InlineEditor getCommandHandler() {
        return editor;
    }

    public CalcSelectionView getSelectionView() {
        return selectionView;
    }

    public CellRange getSelectedRange() {
        return getSheet().getSelectionRange();
    }

    /** Called by the editor when editing starts or stops. */
    void editingChanged() {
        bookView.editingChanged();
        repaint();
    }

    public void stopCellEditing() {
        editor.stopEditing();
    }

    // ---- geometry

    public Rectangle getCellBounds(int row, int col) {
        CalcSheet s = getSheet();
        return new Rectangle(s.getColumnX(col), s.getRowY(row), s.getColumnWidth(col), s.getRowHeight(row));
    }

    public Dimension getPreferredSize() {
        CalcSheet s = getSheet();
        // The preferred size spans the whole sheet, up to the end of the last column and row, so a
        // scroll pane can reach every cell.
        return new Dimension(s.getColumnX(CalcSheet.MAX_COL + 1), s.getRowY(CalcSheet.MAX_ROW + 1));
    }

    public Dimension getPreferredScrollableViewportSize() {
        return new Dimension(800, 500);
    }

    public int getScrollableUnitIncrement(Rectangle r, int orientation, int direction) {
        return orientation == javax.swing.SwingConstants.VERTICAL ? CalcSheet.DEFAULT_ROW_HEIGHT
                : CalcSheet.DEFAULT_COL_WIDTH;
    }

    public int getScrollableBlockIncrement(Rectangle r, int orientation, int direction) {
        return orientation == javax.swing.SwingConstants.VERTICAL ? r.height : r.width;
    }

    /**
     * False in both directions, so the viewport keeps the full preferred size and scrolls instead
     * of stretching the grid.
     */
    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    // ---- selection

    /** Selects the cell; with extend the range from the anchor to it, with add a further range. */
    public void select(int row, int col, boolean extend, boolean add) {
        CalcSheet s = getSheet();
        // Out-of-range coordinates, such as a drag past the top or left edge, are clamped to the
        // first or last row and column.
        row = Math.max(0, Math.min(CalcSheet.MAX_ROW, row));
        col = Math.max(0, Math.min(CalcSheet.MAX_COL, col));
        // A cell selection drops any shape selection; paintSelection draws nothing while shapes
        // are selected.
        s.getShapeList().clearSelection();
        CellSelection sel = s.getSelection().clone();
        if (extend) {
            CellRange r = sel.getActiveRange();
            // The active range is rewritten to span from the anchor to the new cell; the anchor
            // itself does not move.
            r.set(anchorRow, anchorCol, row, col);
        } else if (add) {
            sel.add(new CellRange(row, col, row, col));
            // The new single-cell range becomes the selected range and holds the active cell.
            sel.setSelectedRangeIndex(sel.getRangeCount() - 1);
            sel.setActiveCell(row, col);
            anchorRow = row;
            anchorCol = col;
        } else {
            sel.setRange(new CellRange(row, col, row, col), row, col);
            anchorRow = row;
            anchorCol = col;
        }
        s.setSelection(sel);
        scrollRectToVisible(getCellBounds(row, col));
        repaint();
    }

    /** Selects the range, its first cell active. */
    public void selectRange(CellRange r) {
        CellSelection sel = new CellSelection(r.getFirstRow(), r.getFirstColumn(), r.getLastRow(), r.getLastColumn());
        anchorRow = r.getFirstRow();
        anchorCol = r.getFirstColumn();
        getSheet().getShapeList().clearSelection();
        getSheet().setSelection(sel);
        repaint();
    }

    /** Moves the active cell by rows and columns; with extend the selection grows instead. */
    public void moveBy(int dRow, int dCol, boolean extend) {
        CellSelection sel = getSheet().getSelection();
        int row = sel.getActiveRow();
        int col = sel.getActiveColumn();
        if (extend) {
            CellRange r = sel.getActiveRange();
            // The moving end is the corner opposite the anchor: with anchor row 4 and range rows
            // 4–7 the end is row 7, and a step of -1 gives rows 4–6.
            int endRow = r.getFirstRow() == anchorRow ? r.getLastRow() : r.getFirstRow();
            int endCol = r.getFirstColumn() == anchorCol ? r.getLastColumn() : r.getFirstColumn();
            select(nextVisible(endRow, dRow, true), nextVisible(endCol, dCol, false), true, false);
            // Keeps the active cell where it was before the range grew.
            getSheet().getSelection().setActiveCell(row, col);
        } else {
            select(nextVisible(row, dRow, true), nextVisible(col, dCol, false), false, false);
        }
    }

    /**
     * Steps from `from` by `step`, skipping hidden rows or columns. From row 3 with step 1 and
     * rows 4 and 5 hidden, it returns 6. A step of 0 returns `from`, and the walk stops at 0 or
     * the last index. Only the lower bound is clamped here; select clamps the upper one.
     */
    private int nextVisible(int from, int step, boolean rows) {
        CalcSheet s = getSheet();
        int i = from + step;
        while (step != 0 && i > 0 && i < (rows ? CalcSheet.MAX_ROW : CalcSheet.MAX_COL)
                && (rows ? s.isRowHidden(i) : s.isColumnHidden(i))) {
            i += step;
        }
        return Math.max(0, i);
    }

    public void moveUp() {
        moveBy(-1, 0, false);
    }

    /** Moves the active cell up inside the selected range, wrapping to the bottom of the previous column. */
    public void moveUpInSelection() {
        CellSelection sel = getSheet().getSelection();
        CellRange r = sel.getActiveRange();
        int row = sel.getActiveRow() - 1;
        int col = sel.getActiveColumn();
        // Wraps to the previous column's last row. In rows 2–5, columns 1–3, with the active cell
        // at (2,1), row 1 falls below 2, so the cell becomes (5,3): past the first column it wraps
        // to the last.
        if (row < r.getFirstRow()) {
            row = r.getLastRow();
            col = col - 1 < r.getFirstColumn() ? r.getLastColumn() : col - 1;
        }
        sel.setActiveCell(row, col);
        getSheet().setSelection(sel);
        scrollRectToVisible(getCellBounds(row, col));
        repaint();
    }

    /** Moves the active cell down inside the selected range, wrapping to the top of the next column. */
    public void moveDownInSelection() {
        CellSelection sel = getSheet().getSelection();
        CellRange r = sel.getActiveRange();
        int row = sel.getActiveRow() + 1;
        int col = sel.getActiveColumn();
        // Mirrors moveUpInSelection: past the last row it goes to the first row of the next
        // column, and past the last column back to the first.
        if (row > r.getLastRow()) {
            row = r.getFirstRow();
            col = col + 1 > r.getLastColumn() ? r.getFirstColumn() : col + 1;
        }
        sel.setActiveCell(row, col);
        getSheet().setSelection(sel);
        scrollRectToVisible(getCellBounds(row, col));
        repaint();
    }

    private void pressed(MouseEvent e) {
        bookView.requestFocusInWindow();
        // A running cell edit is ended before the press changes the selection or picks a shape.
        if (editor.isEditing()) {
            editor.stopEditing();
        }
        CalcSheet s = getSheet();
        DrawingShape shape = s.getShapeAt(e.getX(), e.getY());
        // Comment boxes are not picked by the mouse; a press on one selects the cell beneath it.
        if (shape != null && shape.getKind() != DrawingShape.COMMENT) {
            if (!e.isControlDown()) {
                // Ctrl adds the shape to the shape selection; otherwise it replaces it.
                s.getShapeList().clearSelection();
            }
            s.getShapeList().setSelected(shape, true);
            dragged = shape;
            dragX = e.getX() - shape.getX();
            dragY = e.getY() - shape.getY();
            bookView.selectionChanged();
        } else {
            int row = s.getRowAt(e.getY());
            int col = s.getColumnAt(e.getX());
            boolean inSelection = s.getSelection().contains(row, col);
            // A right-click inside the current selection keeps it, so the popup acts on the whole
            // selection.
            if (!(SwingUtilities.isRightMouseButton(e) && inSelection)) {
                select(row, col, e.isShiftDown(), e.isControlDown());
            }
        }
        if (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
            // The popup kind follows the selection left by the press: "object" when shapes are
            // selected, else "cell".
            bookView.showPopup(s.hasSelectedShapes() ? "object" : "cell", this, e.getX(), e.getY());
        }
        repaint();
    }

    private void dragged(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        if (dragged != null) {
            // The new corner is the cursor minus the grab offset, clamped at 0 so a shape cannot
            // be dragged off the top or left; its size is kept.
            dragged.setBounds(Math.max(0, e.getX() - dragX), Math.max(0, e.getY() - dragY), dragged.getWidth(),
                    dragged.getHeight());
            repaint();
            return;
        }
        CalcSheet s = getSheet();
        select(s.getRowAt(e.getY()), s.getColumnAt(e.getX()), true, false);
        // A drag extends from the anchor and keeps the anchor cell active, unlike a shift-click,
        // which leaves the active cell alone.
        s.getSelection().setActiveCell(anchorRow, anchorCol);
    }

    // ---- jobs the actions hand to the view

    /** Writes =SUM(...) of the numbers above (or left of) the active cell and calculates it. */
    public void autoSum() {
        CalcSheet s = getSheet();
        int row = s.getSelection().getActiveRow();
        int col = s.getSelection().getActiveColumn();
        String sum = s.getBook().getCalculator().autoSumFormula(s, row, col);
        // When no sum formula is found, the editor opens on "=SUM()" with the caret at 5, between
        // the parentheses, for the user to fill in.
        if (sum == null) {
            editor.start("=SUM()");
            editor.getTextPane().setCaretPosition(5);
            return;
        }
        // The edit is created before setCellInput and ended after it, and only then posted to the
        // undo support.
        CellContentEdit edit = new CellContentEdit("AutoSum", bookView, s);
        s.setCellInput(row, col, "=" + sum);
        edit.end();
        bookView.getUndoSupport().postEdit(edit);
        repaint();
    }

    /** Shows the selection's numbers as dates. */
    public void applyDateStyle() {
        applyNumberFormat("Date", Formatter.DATE_FORMAT);
    }

    /** Shows the selection's numbers as exponents (1.23E+04). */
    public void applyExponentStyle() {
        applyNumberFormat("Exponent", Formatter.EXPONENT_FORMAT);
    }

    /** Sets the number format on the selection of every selected (grouped) sheet, as one edit. */
    private void applyNumberFormat(String name, String format) {
        // One group edit covers every selected sheet, so a single undo reverts the format on all
        // of them.
        MultiSheetEdit group = new MultiSheetEdit(bookView, bookView.getBook().getActiveSheetIndex());
        for (int i : bookView.getBook().getSelectedSheets()) {
            CalcSheet s = bookView.getBook().getSheet(i);
            // Each sheet's FormatEdit is made before its format changes and saves the after state
            // right after it.
            FormatEdit edit = new FormatEdit(name, this, s, null);
            s.setNumberFormat(format);
            edit.saveAfter();
            group.addEdit(edit);
        }
        group.end();
        bookView.getUndoSupport().postEdit(group);
        repaint();
    }

    /** Lowers the indent of the sheet's selection. @return the edit, or null */
    public UndoableEdit decreaseIndent(CalcSheet sheet) {
        // The edit is returned, not posted; the caller decides whether it goes to the undo
        // support.
        FormatEdit edit = new FormatEdit("Decrease Indent", this, sheet, sheet.getSelection().clone());
        edit.saveBefore();
        edit.end();
        sheet.decreaseIndent();
        edit.saveAfter();
        return edit;
    }

    /** Makes each selected row high enough for its largest font. */
    public void updateRowHeights(CalcSheet sheet) {
        for (int row : sheet.getSelection().getRowIndexes()) {
            // The loop ends at the first row index above 65535.
            if (row > 65535) {
                break;
            }
            int points = 0;
            // The tallest font is taken over the cells this row returns; a row with none gets
            // points 0 and so the default height.
            for (Cell c : sheet.getCells(new CellRange(row, 0, row, CalcSheet.MAX_COL))) {
                points = Math.max(points, sheet.getCellFormat(row, c.getCol()).getFontSize());
            }
            // The height is 1.8 times the largest point size, rounded up: 11 pt gives 19.8, so 20,
            // and it never falls below the default row height.
            int height = Math.max(CalcSheet.DEFAULT_ROW_HEIGHT, (int) Math.ceil(points * 1.8));
            // The height is written only when it changes.
            if (height != sheet.getRowHeight(row)) {
                sheet.setRowHeight(row, height);
            }
        }
        // Row heights change the preferred size, so the layout is redone.
        revalidate();
    }

    public void refreshRowHeights(CalcSheet sheet) {
        updateRowHeights(sheet);
    }

    public void refreshSelection(CalcSheet sheet) {
        repaint();
    }

    public void refresh(CalcSheet sheet) {
        repaint();
    }

    public void refresh() {
        repaint();
    }

    public void fireContentsChanged() {
        bookView.refreshAfterEdit();
    }

    public void fireProxyChanged() {
        repaint();
    }

    public void showCalcError(CalcException e) {
        ViewUtils.showMessage(e.getMessage(), JOptionPane.ERROR_MESSAGE);
    }

    public boolean handleCalcException(CalcException e) {
        ViewUtils.showMessage(e.getMessage(), JOptionPane.ERROR_MESSAGE);
        // Always returns false after showing the message; the handlers below all route here.
        return false;
    }

    public boolean handleException(CalcOperationException e) {
        return handleCalcException(e);
    }

    public boolean handleError(CellOperationException e) {
        return handleCalcException(e);
    }

    public boolean handleEditException(CalcEditException e) {
        return handleCalcException(e);
    }

    public ShapeView getShapeView(DrawingShape shape) {
        // A new ShapeView is built on each call; none is cached.
        return new ShapeView(this, shape);
    }

    public ShapeView getView(DrawingShape shape) {
        return new ShapeView(this, shape);
    }

    // ---- painting

    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0;
        Rectangle clip = g.getClipBounds();
        CalcSheet s = getSheet();
        g.setColor(getBackground());
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        // Only the rows and columns that meet the clip are painted.
        int r1 = s.getRowAt(clip.y);
        int r2 = s.getRowAt(clip.y + clip.height);
        int c1 = s.getColumnAt(clip.x);
        int c2 = s.getColumnAt(clip.x + clip.width);
        paintGrid(g, s, r1, r2, c1, c2);
        for (Cell c : s.getCells(new CellRange(r1, c1, r2, c2))) {
            paintCell(g, s, c);
        }
        paintCommentMarks(g, s, new CellRange(r1, c1, r2, c2));
        paintPageBreaks(g, s, clip);
        paintSelection(g, s);
        for (DrawingShape shape : s.getShapeList()) {
            if (!shape.isHidden()) {
                ShapePainter.paint(g, shape, s.getShapeList().isSelected(shape));
            }
        }
    }

    private void paintGrid(Graphics2D g, CalcSheet s, int r1, int r2, int c1, int c2) {
        g.setColor(GRID);
        int x1 = s.getColumnX(c1);
        int x2 = s.getColumnX(c2 + 1);
        int y1 = s.getRowY(r1);
        int y2 = s.getRowY(r2 + 1);
        for (int r = r1; r <= r2 + 1; r++) {
            // The -1 places each line on the last pixel of the previous row or column, so it never
            // covers a cell's first pixel.
            int y = s.getRowY(r) - 1;
            g.drawLine(x1, y, x2, y);
        }
        for (int c = c1; c <= c2 + 1; c++) {
            int x = s.getColumnX(c) - 1;
            g.drawLine(x, y1, x, y2);
        }
    }

    /** @return the font of a format, at screen size */
    public static Font fontOf(CellFormat f) {
        int style = (f.isBold() ? Font.BOLD : 0) | (f.isItalic() ? Font.ITALIC : 0);
        // Point sizes become pixels at 4/3 (96 over 72 dpi): 12 pt gives 16 px, and 11 pt gives
        // 14.67, rounded to 15.
        return new Font(f.getFontName(), style, Math.round(f.getFontSize() * 4f / 3f));
    }

    /** Paints the cell's text in its place, by its format and its characters' own attributes. */
    static void paintCell(Graphics2D g, CalcSheet s, Cell c) {
        if (c.isEmpty()) {
            return;
        }
        CellFormat f = s.getCellFormat(c.getRow(), c.getCol());
        Rectangle b = new Rectangle(s.getColumnX(c.getCol()), s.getRowY(c.getRow()), s.getColumnWidth(c.getCol()),
                s.getRowHeight(c.getRow()));
        // A hidden column or row has zero size, so its cells are not drawn.
        if (b.width == 0 || b.height == 0) {
            return;
        }
        String text = c.getText();
        Font font = fontOf(f);
        FontMetrics fm = g.getFontMetrics(font);
        // Each indent level is 10 px, taken from the 3 px padding side.
        int indent = f.getIndent() * 10;
        boolean number = c.getValue() instanceof Number;
        String nf = f.getNumberFormat();
        // Only numbers with a General (or absent) format and no exponent in their text get rounded
        // to fit; all others get ZERO, whose scale 0 keeps the loop below from running.
        BigDecimal v = number && !text.contains("E") && (nf == null || nf.equalsIgnoreCase("General"))
                ? BigDecimal.valueOf(((Number) c.getValue()).doubleValue()) : BigDecimal.ZERO;
        // Drops one decimal per pass while the text is too wide: 3.14159 (scale 5) tries 3.1416,
        // then 3.142, and so on, down to 0 decimals at most.
        for (int p = v.scale() - 1; p >= 0 && fm.stringWidth(text) > b.width - 3 - indent; p--) {
            // General rounds its decimals to fit the column
            text = v.setScale(p, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        }
        // Fills the cell with as many # marks as fit, and at least one.
        if (number && fm.stringWidth(text) > b.width - 3 - indent) {
            // a number still wider than its column shows # marks, never a part of its digits
            text = "#";
            while (fm.stringWidth(text + "#") <= b.width - 3 - indent) {
                text += "#";
            }
        }
        // An empty string is replaced by a space, because AttributedString rejects empty text that
        // has attributes.
        AttributedString as = new AttributedString(text.isEmpty() ? " " : text, font.getAttributes());
        as.addAttribute(TextAttribute.FOREGROUND, s.getBook().getPalette().getColor(f.getColorIndex()));
        if (f.getUnderlineType() != 0) {
            as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }
        if (f.isStrikethrough()) {
            as.addAttribute(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }
        // Rich-text runs apply only when the rich text equals the text drawn, not after rounding
        // or # marks; run ends are capped at the text length.
        if (c.getRichText() != null && c.getRichText().getText().equals(text)) {
            for (RichText.Run run : c.getRichText().getRuns()) {
                for (Map.Entry<TextAttribute, Object> a : attributesOf(run.attributes).entrySet()) {
                    as.addAttribute(a.getKey(), a.getValue(), run.start, Math.min(run.end, text.length()));
                }
            }
        }
        int width = fm.stringWidth(text);
        // General alignment puts numbers on the right and everything else on the left.
        boolean right = f.getAlignment() == CellFormat.ALIGN_RIGHT
                || (f.getAlignment() == CellFormat.ALIGN_GENERAL && number);
        int x = right ? b.x + b.width - width - 3 - indent
                : f.getAlignment() == CellFormat.ALIGN_CENTER ? b.x + (b.width - width) / 2 : b.x + 3 + indent;
        // The baseline centers the ascent in the row, at least 3 px from the bottom: height 20 and
        // ascent 14 give (20-14)/2 = 3, so y = b.y + 17.
        int y = b.y + b.height - Math.max(3, (b.height - fm.getAscent()) / 2);
        // text spills into the empty cells beside it, up to the first one that holds something
        int x1 = b.x;
        int x2 = b.x + b.width;
        // Spill goes left only when the text starts left of the cell (right-aligned or centered
        // overflow) and right only when it ends past it; numbers never spill.
        for (int j = c.getCol() - 1; !number && x < x1 && j >= 0 && s.getCell(c.getRow(), j).isEmpty(); j--) {
            x1 = s.getColumnX(j);
        }
        for (int j = c.getCol() + 1; !number && x + width > x2 && j <= CalcSheet.MAX_COL
                && s.getCell(c.getRow(), j).isEmpty(); j++) {
            x2 = s.getColumnX(j + 1);
        }
        Graphics2D g2 = (Graphics2D) g.create();
        // The clip keeps the text inside its cell and any empty neighbors it spilled into.
        g2.clipRect(x1, b.y, x2 - x1, b.height);
        g2.drawString(as.getIterator(), x, y);
        g2.dispose();
    }

    /**
     * Maps Swing style attributes to TextAttributes, with font sizes taken from points to pixels
     * as in fontOf. Bold and italic are set either way, so a run can turn off the cell font's
     * style. Underline and strikethrough are only ever added.
     */
    private static Map<TextAttribute, Object> attributesOf(AttributeSet a) {
        Map<TextAttribute, Object> m = new HashMap<TextAttribute, Object>();
        if (a.isDefined(StyleConstants.Bold)) {
            m.put(TextAttribute.WEIGHT, StyleConstants.isBold(a) ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
        }
        if (a.isDefined(StyleConstants.Italic)) {
            m.put(TextAttribute.POSTURE, StyleConstants.isItalic(a) ? TextAttribute.POSTURE_OBLIQUE
                    : TextAttribute.POSTURE_REGULAR);
        }
        if (a.isDefined(StyleConstants.Underline) && StyleConstants.isUnderline(a)) {
            m.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }
        if (a.isDefined(StyleConstants.StrikeThrough) && StyleConstants.isStrikeThrough(a)) {
            m.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }
        if (a.isDefined(StyleConstants.Foreground)) {
            m.put(TextAttribute.FOREGROUND, StyleConstants.getForeground(a));
        }
        if (a.isDefined(StyleConstants.FontSize)) {
            m.put(TextAttribute.SIZE, Float.valueOf(StyleConstants.getFontSize(a) * 4f / 3f));
        }
        if (a.isDefined(StyleConstants.FontFamily)) {
            m.put(TextAttribute.FAMILY, StyleConstants.getFontFamily(a));
        }
        return m;
    }

    private void paintCommentMarks(Graphics2D g, CalcSheet s, CellRange visible) {
        g.setColor(Color.RED);
        for (CellComment c : s.getComments().getAll().values()) {
            if (visible.contains(c.getRow(), c.getCol())) {
                Rectangle b = getCellBounds(c.getRow(), c.getCol());
                int x = b.x + b.width - 1;
                // A 6 px red triangle in the cell's top-right corner marks a comment.
                g.fillPolygon(new int[] { x - 6, x, x }, new int[] { b.y, b.y, b.y + 6 }, 3);
            }
        }
    }

    private void paintPageBreaks(Graphics2D g, CalcSheet s, Rectangle clip) {
        Stroke old = g.getStroke();
        // The dashes are 4 px drawn and 3 px skipped, and they run only across the clip; the old
        // stroke is put back after.
        g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 4f, 3f }, 0f));
        g.setColor(Color.DARK_GRAY);
        for (int r : s.getRowPageBreakFlags().getBreaks()) {
            int y = s.getRowY(r) - 1;
            g.drawLine(clip.x, y, clip.x + clip.width, y);
        }
        for (int c : s.getColumnPageBreakFlags().getBreaks()) {
            int x = s.getColumnX(c) - 1;
            g.drawLine(x, clip.y, x, clip.y + clip.height);
        }
        g.setStroke(old);
    }

    private void paintSelection(Graphics2D g, CalcSheet s) {
        // While shapes are selected, the cell selection is not drawn.
        if (s.hasSelectedShapes()) {
            return;
        }
        CellSelection sel = s.getSelection();
        for (CellRange r : sel.getRanges()) {
            Rectangle b = rangeBounds(s, r);
            g.setColor(SELECTION);
            g.fillRect(b.x, b.y, b.width, b.height);
        }
        Rectangle a = rangeBounds(s, sel.getActiveRange());
        g.setColor(new Color(16, 124, 65));
        g.setStroke(new BasicStroke(2f));
        // The active range gets a 2 px green border on top of the tint of all ranges.
        g.drawRect(a.x - 1, a.y - 1, a.width, a.height);
        Rectangle cell = getCellBounds(sel.getActiveRow(), sel.getActiveColumn());
        g.setColor(Color.WHITE);
        // The active cell is blanked inside the border and its content painted again, so it alone
        // shows untinted.
        g.fillRect(cell.x + 1, cell.y + 1, Math.max(0, cell.width - 3), Math.max(0, cell.height - 3));
        Cell c = s.findCell(sel.getActiveRow(), sel.getActiveColumn());
        if (c != null) {
            paintCell(g, s, c);
        }
    }

    private static Rectangle rangeBounds(CalcSheet s, CellRange r) {
        int x = s.getColumnX(r.getFirstColumn());
        int y = s.getRowY(r.getFirstRow());
        // The end index is capped at one past the last column or row, so a range reaching the
        // sheet's edge stays within the offset table.
        return new Rectangle(x, y, s.getColumnX(Math.min(r.getLastColumn() + 1, CalcSheet.MAX_COL + 1)) - x,
                s.getRowY(Math.min(r.getLastRow() + 1, CalcSheet.MAX_ROW + 1)) - y);
    }
}
