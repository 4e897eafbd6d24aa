/*
 * Draws one DrawingShape onto a Graphics2D in layers: its image scaled to the shape's box, or else
 * a solid fill; an outline only when there is no image; the text body line by line, clipped to the
 * box; and, for a selected shape, a blue frame with four corner handles. All drawing goes through
 * a copy of the given graphics, so the colour, font, clip and stroke set here do not reach the
 * caller's graphics.
 */
package com.tf.drawing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import com.tf.cvcalc.base.format.CellFormat;

/**
 * Paints a shape: its picture or fill, its outline, its text, and the handles of a selected
 * shape.
 */
public class ShapePainter {
    public static void paint(Graphics2D g0, DrawingShape s, boolean selected) {
        // The copy is disposed at the end; drawing on g0 directly would leave the text clip and
        // font set on the caller's graphics.
        Graphics2D g = (Graphics2D) g0.create();
        int x = s.getX();
        int y = s.getY();
        int w = s.getWidth();
        int h = s.getHeight();
        if (s.getImage() != null) {
            g.drawImage(s.getImage(), x, y, w, h, null);
        } else if (s.getFillColor() != null) {
            g.setColor(s.getFillColor());
            g.fillRect(x, y, w, h);
        }
        if (s.getLineColor() != null && s.getImage() == null) {
            g.setColor(s.getLineColor());
            // drawRect covers width + 1 pixels, so w - 1 and h - 1 keep the outline on the same
            // pixels as the fill.
            g.drawRect(x, y, w - 1, h - 1);
        }
        TextBody t = s.getTextBody();
        if (t != null && t.getText() != null) {
            int style = (t.isBold() ? Font.BOLD : 0) | (t.isItalic() ? Font.ITALIC : 0);
            // The stored size is scaled by 4/3 and rounded, so a size of 11 gives a font of
            // round(14.67) = 15.
            Font f = new Font(t.getFontName(), style, Math.round(t.getFontSize() * 4f / 3f));
            g.setFont(f);
            g.setColor(t.getColor());
            g.clipRect(x, y, w, h);
            FontMetrics fm = g.getFontMetrics();
            int line = 0;
            for (String text : t.getText().split("\n")) {
                int tw = fm.stringWidth(text);
                // Right and centre keep the text inside the box, with a 4-pixel margin on the
                // right; any other alignment value draws from x + 4; for x = 10, w = 100 and a
                // 40-pixel line, centre gives tx = 10 + 30 = 40.
                int tx = t.getAlignment() == CellFormat.ALIGN_RIGHT ? x + w - tw - 4 : t.getAlignment() == CellFormat.ALIGN_CENTER ? x + (w - tw) / 2 : x + 4;
                // The first baseline sits one ascent below a 4-pixel top margin; each later line
                // moves down one font height.
                int ty = y + 4 + fm.getAscent() + line * fm.getHeight();
                g.drawString(text, tx, ty);
                if (t.isUnderline()) {
                    g.drawLine(tx, ty + 1, tx + tw, ty + 1);
                }
                line++;
            }
        }
        if (selected) {
            // The text clip is removed because the frame and handles reach outside the shape's
            // box.
            g.setClip(null);
            g.setColor(new Color(0, 90, 200));
            g.setStroke(new BasicStroke(1f));
            g.drawRect(x - 1, y - 1, w + 1, h + 1);
            for (int[] p : new int[][] { { x, y }, { x + w, y }, { x, y + h }, { x + w, y + h } }) {
                // Each handle is a 6 by 6 square centred on a corner, so it reaches 3 pixels past
                // the box.
                g.fillRect(p[0] - 3, p[1] - 3, 6, 6);
            }
        }
        g.dispose();
    }
}
