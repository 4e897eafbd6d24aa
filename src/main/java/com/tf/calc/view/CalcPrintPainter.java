/*
 * Works on a copy of the caller's graphics, clipped to the range's pixel extent plus one pixel and
 * shifted so the range's first cell lands at 0,0. It then draws the gridlines, the cells through
 * the sheet view's own cell painter, and the shapes, in that order, so later layers cover earlier
 * ones.
 */
package com.tf.calc.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import com.tf.calc.doc.CalcSheet;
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
        // The hint, clip, translation and color all go on this copy, which is disposed at the end,
        // so none of them reach the caller's graphics.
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
            // Both loops run to last + 1, so the bottom and right edges of the range also get a
            // line.
            for (int row = r.getFirstRow(); row <= r.getLastRow() + 1; row++) {
                g.drawLine(x0, s.getRowY(row), x1, s.getRowY(row));
            }
            for (int col = r.getFirstColumn(); col <= r.getLastColumn() + 1; col++) {
                g.drawLine(s.getColumnX(col), y0, s.getColumnX(col), y1);
            }
        }
        for (Cell c : s.getCells(r)) {
            CalcSheetView.paintCell(g, s, c);
        }
        if (shapes) {
            for (DrawingShape shape : s.getShapeList()) {
                // Hidden shapes and comment boxes are left off the printed page; unlike on screen,
                // no shape is painted as selected.
                if (!shape.isHidden() && shape.getKind() != DrawingShape.COMMENT) {
                    ShapePainter.paint(g, shape, false);
                }
            }
        }
        g.dispose();
    }
}
