package com.tf.calc.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapePainter;

/**
 * Paints one printed page of a sheet (its cells, gridlines when asked, shapes) in sheet pixels
 * (96 dpi) with the range's top-left corner at 0,0; the caller scales to the page.
 */
public class CalcPrintPainter {
    public void paintPage(Graphics2D g0, CalcSheet s, CellRange r, boolean gridlines, boolean shapes) {
        Graphics2D g = (Graphics2D) g0.create();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int x0 = s.getColumnX(r.getFirstColumn());
        int y0 = s.getRowY(r.getFirstRow());
        int x1 = s.getColumnX(r.getLastColumn() + 1);
        int y1 = s.getRowY(r.getLastRow() + 1);
        g.clipRect(0, 0, x1 - x0 + 1, y1 - y0 + 1);
        g.translate(-x0, -y0);
        if (gridlines) {
            g.setColor(Color.LIGHT_GRAY);
            for (int row = r.getFirstRow(); row <= r.getLastRow() + 1; row++) {
                g.drawLine(x0, s.getRowY(row), x1, s.getRowY(row));
            }
            for (int col = r.getFirstColumn(); col <= r.getLastColumn() + 1; col++) {
                g.drawLine(s.getColumnX(col), y0, s.getColumnX(col), y1);
            }
        }
        for (Cell c : s.getCells(r)) {
            paintCell(g, s, c);
        }
        if (shapes) {
            for (DrawingShape shape : s.getShapeList()) {
                if (!shape.isHidden() && shape.getKind() != DrawingShape.COMMENT) {
                    ShapePainter.paint(g, shape, false);
                }
            }
        }
        g.dispose();
    }

    private static void paintCell(Graphics2D g, CalcSheet s, Cell c) {
        int w = s.getColumnWidth(c.getCol());
        int h = s.getRowHeight(c.getRow());
        String text = c.getText();
        if (w == 0 || h == 0 || text.isEmpty()) {
            return;
        }
        int bx = s.getColumnX(c.getCol());
        int by = s.getRowY(c.getRow());
        CellFormat f = s.getCellFormat(c.getRow(), c.getCol());
        Font font = CalcSheetView.fontOf(f);
        AttributedString as = new AttributedString(text);
        as.addAttribute(TextAttribute.FONT, font);
        as.addAttribute(TextAttribute.FOREGROUND, s.getBook().getPalette().getColor(f.getColorIndex()));
        if (f.getUnderlineType() != 0) {
            as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }
        if (f.isStrikethrough()) {
            as.addAttribute(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }
        FontMetrics fm = g.getFontMetrics(font);
        int width = fm.stringWidth(text);
        int indent = f.getIndent() * 10;
        boolean right = f.getAlignment() == CellFormat.ALIGN_RIGHT
                || (f.getAlignment() == CellFormat.ALIGN_GENERAL && c.getValue() instanceof Number);
        int x = right ? bx + w - width - 3 - indent
                : f.getAlignment() == CellFormat.ALIGN_CENTER ? bx + (w - width) / 2 : bx + 3 + indent;
        int y = by + h - Math.max(3, (h - fm.getAscent()) / 2);
        Graphics2D g2 = (Graphics2D) g.create();
        if (right) {
            g2.clipRect(bx, by, w, h);
        }
        g2.drawString(as.getIterator(), x, y);
        g2.dispose();
    }
}
