/*
 * Shows pages from a Printable with a page format. The constructor builds a top bar with previous
 * and next buttons and a page label, and a centre component whose painting calls paintPage.
 * showPage clamps the index, updates the buttons and the label, and repaints. paintPage then
 * scales the page to fit the centre area and prints the current index into it.
 */
package com.tf.drawing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.tf.calc.doc.CalcResources;

/**
 * Shows printed pages one at a time, scaled to fit, with buttons for the previous and next page.
 * Its client property "print preview mode" is true when the program closed the preview.
 */
public class PrintPreviewPanel extends JComponent {
    private final Printable pages;
    private final PageFormat format;
    /**
     * The caller supplies this count; the Printable is never asked how many pages it has.
     */
    private final int pageCount;
    private final JButton previous = new JButton(CalcResources.getString("ID_PREVIEW_PREVIOUS"));
    private final JButton next = new JButton(CalcResources.getString("ID_PREVIEW_NEXT"));
    private final JLabel label = new JLabel();
    private int pageIndex;

    public PrintPreviewPanel(Printable pages, PageFormat format, int pageCount) {
        this.pages = pages;
        this.format = format;
        this.pageCount = pageCount;
        setLayout(new BorderLayout());
        previous.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPage(pageIndex - 1);
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPage(pageIndex + 1);
            }
        });
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bar.add(previous);
        bar.add(next);
        bar.add(label);
        add(bar, BorderLayout.NORTH);
        add(new JComponent() {
            protected void paintComponent(Graphics g) {
                paintPage((Graphics2D) g, getWidth(), getHeight());
            }
        }, BorderLayout.CENTER);
        // Starting at the first page also sets which buttons are enabled and the label text.
        showPage(0);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Shows the page (from 0), kept within the pages there are. */
    public void showPage(int index) {
        // The index is kept between 0 and pageCount-1. For example, with 3 pages an index of 5
        // gives 2 and an index of -1 gives 0. With a pageCount of 0, min gives -1 and max lifts it
        // back to 0.
        pageIndex = Math.max(0, Math.min(pageCount - 1, index));
        previous.setEnabled(pageIndex > 0);
        next.setEnabled(pageIndex < pageCount - 1);
        label.setText(MessageFormat.format(CalcResources.getString("ID_PREVIEW_PAGE_OF"), pageIndex + 1, pageCount));
        repaint();
    }

    private void paintPage(Graphics2D g, int width, int height) {
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, width, height);
        // This is the scale that fits the page into the area less 20 pixels while keeping its
        // shape. For example, a 612 by 792 page in a 632 by 400 area gives min(1.0, 0.48), which
        // is 0.48.
        double k = Math.min((width - 20) / format.getWidth(), (height - 20) / format.getHeight());
        // An area 20 pixels or less in either direction gives a scale of zero or below, so only
        // the grey background is drawn.
        if (k <= 0) {
            return;
        }
        int w = (int) (format.getWidth() * k);
        int h = (int) (format.getHeight() * k);
        // A child graphics, clipped and moved to the centred page rectangle, so the Printable
        // draws from its own origin.
        Graphics2D p = (Graphics2D) g.create((width - w) / 2, (height - h) / 2, w, h);
        p.setColor(Color.WHITE);
        p.fillRect(0, 0, w, h);
        p.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Scaling after the white fill lets the Printable draw in page units, while the fill
        // itself stays in pixels.
        p.scale(k, k);
        try {
            pages.print(p, format, pageIndex);
        } catch (PrinterException e) {
            // the page stays blank
        }
        // Only the child graphics is disposed; the one Swing passed in stays with its caller.
        p.dispose();
    }
}
