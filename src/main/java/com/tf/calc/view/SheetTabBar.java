/*
 * Draws the tabs of a book's visible sheets left to right from x = 4 and maps mouse presses to
 * sheets. Each tab is as wide as its name plus padding on both sides. Hidden sheets take no space.
 * tabAt and paintComponent walk the sheets in the same way, so hit-testing matches what is drawn.
 * A press first commits any cell edit, then changes the active or selected sheets, and on a right
 * click opens the "tab" popup. Focus always returns to the book view.
 */
package com.tf.calc.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;

/**
 * The tabs of a book's visible sheets. A click makes a sheet active, Ctrl+click adds it to the
 * selected (grouped) sheets or takes it out, a right click opens the sheet tab popup.
 */
public class SheetTabBar extends JComponent {
    /**
     * The space on each side of a name: a name 40 pixels wide gives a 68-pixel tab.
     */
    private static final int PAD = 14;

    private final CalcBookView view;

    SheetTabBar(CalcBookView view) {
        this.view = view;
        setFont(new Font("SansSerif", Font.PLAIN, 12));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int i = tabAt(e.getX());
                CalcBook book = view.getBook();
                if (i >= 0) {
                    // The pending entry is committed before the sheet changes, so it lands in the
                    // sheet it was typed on.
                    if (view.isEditing()) {
                        view.stopEditing();
                    }
                    if (e.isControlDown()) {
                        book.toggleSheetSelection(i);
                    } else if (!(SwingUtilities.isRightMouseButton(e) && book.getSheet(i).isSelected())) {
                        book.setActiveSheetIndex(i);
                    }
                }
                // The popup opens even when the press hit no tab.
                if (SwingUtilities.isRightMouseButton(e)) {
                    view.showPopup("tab", SheetTabBar.this, e.getX(), e.getY());
                }
                view.requestFocusInWindow();
            }
        });
    }

    public Dimension getPreferredSize() {
        return new Dimension(200, 24);
    }

    /** @return the index of the sheet whose tab is at x, or -1 */
    public int tabAt(int x) {
        FontMetrics fm = getFontMetrics(getFont());
        int pos = 4;
        CalcBook book = view.getBook();
        for (int i = 0; i < book.getSheetCount(); i++) {
            CalcSheet s = book.getSheet(i);
            if (!s.isVisible()) {
                continue;
            }
            // With names 30 and 50 wide, the first tab covers x 4 to 61 and the second covers 62
            // to 139. An x below 4 or past the last tab returns -1.
            int w = fm.stringWidth(s.getName()) + 2 * PAD;
            if (x >= pos && x < pos + w) {
                return i;
            }
            pos += w;
        }
        return -1;
    }

    protected void paintComponent(Graphics g) {
        g.setColor(new Color(230, 230, 230));
        g.fillRect(0, 0, getWidth(), getHeight());
        FontMetrics fm = g.getFontMetrics(getFont());
        CalcBook book = view.getBook();
        int pos = 4;
        for (int i = 0; i < book.getSheetCount(); i++) {
            CalcSheet s = book.getSheet(i);
            if (!s.isVisible()) {
                continue;
            }
            int w = fm.stringWidth(s.getName()) + 2 * PAD;
            boolean active = i == book.getActiveSheetIndex();
            // Selected (grouped) sheets get a white tab and the others grey. The active sheet's
            // name is drawn bold.
            g.setColor(s.isSelected() ? Color.WHITE : new Color(215, 215, 215));
            g.fillRect(pos, 0, w, getHeight() - 2);
            if (s.getTabColor() != null) {
                g.setColor(s.getTabColor());
                // A tab color is drawn as a 4-pixel strip along the bottom of the tab.
                g.fillRect(pos + 1, getHeight() - 6, w - 2, 4);
            }
            g.setColor(Color.GRAY);
            g.drawRect(pos, 0, w, getHeight() - 2);
            g.setColor(Color.BLACK);
            g.setFont(getFont().deriveFont(active ? Font.BOLD : Font.PLAIN));
            // The baseline is placed so the text ascent sits roughly centered in the bar.
            g.drawString(s.getName(), pos + PAD, (getHeight() + fm.getAscent()) / 2 - 2);
            pos += w;
        }
    }
}
