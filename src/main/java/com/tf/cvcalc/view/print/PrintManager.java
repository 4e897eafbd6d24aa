/*
 * Lays out the active sheet's used area, or its selection, into Letter pages and sends them to a
 * print service, a PDF file or a preview dialog. layout fills the sheet, page format and page list
 * that getNumberOfPages, getPageFormat and print(Graphics, ...) read, so it must run before this
 * object is handed to a printer or a preview. Both print(boolean, ...) and preview call it first.
 * Page bounds come from bands, which packs column widths and row heights into the imageable area
 * converted to sheet pixels at the setup's scale, with manual breaks starting new pages. The
 * static previewWindow lets at most one preview opened here stay open.
 */
package com.tf.cvcalc.view.print;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.IntUnaryOperator;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.SheetCollate;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

import com.tf.calc.ctrl.CalcApplication;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.PageSetup;
import com.tf.calc.doc.ViewSettings;
import com.tf.calc.view.CalcPrintPainter;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.PreviewWindows;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.PageBreakFlags;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.PrintPreviewPanel;

/**
 * Lays the active sheet out in Letter pages by its page setup and breaks, and prints them to a
 * print service, a PDF file or the preview. Pages are in points (72 dpi), the sheet in pixels (96 dpi).
 */
public class PrintManager implements Pageable, Printable {
    /**
     * The field is static, so every PrintManager shares it, and openPreview closes the previous
     * dialog before storing a new one.
     */
    private static JDialog previewWindow;

    private final CalcBook book;
    private final PrintService service;
    private final PrintRequestAttributeSet attributes;
    private final int[] range;
    private final PageSetup setup;
    private final BookView view;
    private final CalcPrintPainter painter;
    /**
     * This stays null unless set; failures then go to a PrintHandler created on the spot.
     */
    private PrintHandler handler;
    /**
     * sheet, format and pages are filled by layout; gridlines and objects are filled by the print
     * and preview methods. All of them stay unset until one of those calls runs.
     */
    private CalcSheet sheet;
    private PageFormat format;
    private List<CellRange> pages;
    private boolean gridlines;
    private boolean objects;

    /** @param range first and last page to print (from 1), or null for all; graphics, layout, controller unused */
    public PrintManager(CalcBook book, PrintService service, PrintRequestAttributeSet attributes, int[] range,
            Graphics graphics, CalcSheetView layout, PropertyChangeListener controller, PageSetup setup,
            BookView view, CalcPrintPainter painter) {
        this.book = book;
        this.service = service;
        this.attributes = attributes;
        this.range = range;
        // A null setup falls back to the page setup of the sheet that is active at construction
        // time.
        this.setup = setup != null ? setup : book.getActiveSheet().getPageSetup();
        this.view = view;
        this.painter = painter;
    }

    public void setPrintHandler(PrintHandler handler) {
        this.handler = handler;
    }

    /** @return Letter paper with the margins (points) and orientation of the settings */
    private static PageFormat getPageFormat(PageSetup s) {
        // new Paper() is US Letter, 612 by 792 points. For landscape the paper stays portrait and
        // the top and bottom margins are taken across its width. Each side of the imageable area
        // is kept at 36 points or more, even when the margins leave less. Example: portrait with
        // 72-point margins gives an area 468 by 648 points starting at 72,72.
        Paper paper = new Paper();
        double w = paper.getWidth();
        double h = paper.getHeight();
        double l = s.getLeftMargin();
        double r = s.getRightMargin();
        double t = s.getTopMargin();
        double b = s.getBottomMargin();
        PageFormat pf = new PageFormat();
        if (s.isLandscape()) {
            paper.setImageableArea(t, r, Math.max(36, w - t - b), Math.max(36, h - l - r));
            pf.setOrientation(PageFormat.LANDSCAPE);
        } else {
            paper.setImageableArea(l, t, Math.max(36, w - l - r), Math.max(36, h - t - b));
        }
        pf.setPaper(paper);
        return pf;
    }

    /** @return the cells holding something and those under shapes, or null when there are none */
    private static CellRange getUsedArea(CalcSheet sheet) {
        CellRange u = null;
        // Each non-empty cell widens the area to cover its row and column.
        for (Cell c : sheet.getCells()) {
            if (!c.isEmpty()) {
                u = union(u, c.getRow(), c.getCol(), c.getRow(), c.getCol());
            }
        }
        for (DrawingShape s : sheet.getShapeList()) {
            // Visible shapes other than comments add the rows and columns under their pixel
            // bounds. The -1 keeps a shape that ends exactly on a boundary from reaching into the
            // next row or column.
            if (!s.isHidden() && s.getKind() != DrawingShape.COMMENT) {
                u = union(u, sheet.getRowAt(s.getY()), sheet.getColumnAt(s.getX()),
                        sheet.getRowAt(s.getY() + s.getHeight() - 1), sheet.getColumnAt(s.getX() + s.getWidth() - 1));
            }
        }
        return u;
    }

    private static CellRange union(CellRange u, int r1, int c1, int r2, int c2) {
        // The result spans both inputs; e.g. u covering rows 2-5 and columns 1-3 joined with cell
        // 8,0 gives rows 2-8 and columns 0-3.
        return u == null ? new CellRange(r1, c1, r2, c2)
                : new CellRange(Math.min(r1, u.getFirstRow()), Math.min(c1, u.getFirstColumn()),
                        Math.max(r2, u.getLastRow()), Math.max(c2, u.getLastColumn()));
    }

    /** @return the first index of each band, then the index after the last */
    private static List<Integer> bands(int first, int last, double room, PageBreakFlags breaks, IntUnaryOperator size) {
        // Packs indices greedily into bands no bigger than room. Example: first 0, last 2, sizes
        // 60,60,60 and room 150 give starts [0, 2, 3], because 60+60 fits but a third 60 does not.
        List<Integer> starts = new ArrayList<Integer>();
        starts.add(first);
        double used = 0;
        for (int i = first; i <= last; i++) {
            int s = size.applyAsInt(i);
            // used > 0 keeps a break on a band's first index, or a first index larger than room,
            // from producing an empty band. s > 0 keeps zero-size indices inside the current band.
            if (used > 0 && s > 0 && (breaks.isSet(i) || used + s > room)) {
                starts.add(i);
                used = 0;
            }
            used += s;
        }
        // With the closing last+1 entry, band j runs from starts[j] to starts[j+1]-1.
        starts.add(last + 1);
        return starts;
    }

    /**
     * Splits the used area (or the selection) into pages, down then across: a page holds the cells
     * that fit at the scale, a manual break starts one. Only those of the page range are kept.
     */
    public List<CellRange> layout(boolean selectionOnly) {
        // Each call replaces the shared sheet, format and pages, so later printing reads the
        // latest layout.
        sheet = book.getActiveSheet();
        format = getPageFormat(setup);
        pages = new ArrayList<CellRange>();
        CellRange a = getUsedArea(sheet);
        CellRange sel = sheet.getSelectionRange();
        // A selection that is not whole rows or columns is printed as it is, even over empty
        // cells. A whole-row or whole-column selection is cut to its overlap with the used area,
        // and it yields nothing when the two don't meet.
        if (selectionOnly && !sel.isFullColumn(sheet) && !sel.isFullRow(sheet)) {
            a = sel;
        } else if (selectionOnly && a != null) {
            a = !a.intersects(sel) ? null : new CellRange(Math.max(sel.getFirstRow(), a.getFirstRow()),
                    Math.max(sel.getFirstColumn(), a.getFirstColumn()), Math.min(sel.getLastRow(), a.getLastRow()),
                    Math.min(sel.getLastColumn(), a.getLastColumn()));
        }
        // An empty sheet, or a selection outside the used area, yields no pages.
        if (a == null) {
            return pages;
        }
        // k turns points into sheet pixels at the scale: 96/72 pixels per point times 100/scale.
        // At 50%, a 468-point width holds 468 * 96 / 72 * 2 = 1248 pixels of columns. A scale
        // below 1 is treated as 1.
        double k = 96.0 / 72 * 100 / Math.max(1, setup.getScale());
        List<Integer> cols = bands(a.getFirstColumn(), a.getLastColumn(), format.getImageableWidth() * k,
                sheet.getColumnPageBreakFlags(), new IntUnaryOperator() {
                    public int applyAsInt(int col) {
                        return sheet.getColumnWidth(col);
                    }
                });
        List<Integer> rows = bands(a.getFirstRow(), a.getLastRow(), format.getImageableHeight() * k,
                sheet.getRowPageBreakFlags(), new IntUnaryOperator() {
                    public int applyAsInt(int row) {
                        return sheet.getRowHeight(row);
                    }
                });
        // Columns form the outer loop, so pages run down each column band before moving across.
        // Two column bands and three row bands give six pages, and the first three are in the left
        // band.
        for (int i = 0; i + 1 < cols.size(); i++) {
            for (int j = 0; j + 1 < rows.size(); j++) {
                pages.add(new CellRange(rows.get(j), cols.get(i), rows.get(j + 1) - 1, cols.get(i + 1) - 1));
            }
        }
        // The 1-based range is clamped to the pages that exist; e.g. 2-10 with 4 pages keeps pages
        // 2-4, and a range starting past the end keeps none.
        if (range != null) {
            int from = Math.max(1, range[0]);
            int to = Math.min(pages.size(), range[1]);
            pages = from <= to ? pages.subList(from - 1, to) : new ArrayList<CellRange>();
        }
        return pages;
    }

    public int getNumberOfPages() {
        return pages.size();
    }

    /**
     * All pages share one format, so pageIndex is not consulted.
     */
    public PageFormat getPageFormat(int pageIndex) {
        return format;
    }

    public Printable getPrintable(int pageIndex) {
        return this;
    }

    public int print(Graphics g0, PageFormat pf, int pageIndex) {
        // An index past the page list tells the printing system there are no more pages.
        if (pageIndex >= pages.size()) {
            return NO_SUCH_PAGE;
        }
        // Drawing happens on a copy that is then disposed, so the clip, translation and scale
        // don't carry over into the caller's graphics.
        Graphics2D g = (Graphics2D) g0.create();
        g.clip(new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(), pf.getImageableWidth(),
                pf.getImageableHeight()));
        g.translate(pf.getImageableX(), pf.getImageableY());
        // This is the inverse of layout's factor, turning sheet pixels into points; at 100% one
        // pixel becomes 0.75 points.
        double k = 72.0 / 96 * setup.getScale() / 100;
        g.scale(k, k);
        painter.paintPage(g, sheet, pages.get(pageIndex), gridlines, objects);
        g.dispose();
        return PAGE_EXISTS;
    }

    /** Prints into the global bean's "pdfFilePath" (then removed), else the preview or the print service. */
    public void print(boolean asPreview, int copies, boolean collated, boolean selectionOnly, Object job,
            boolean gridlines, boolean objects) {
        // These flags are stored for print(Graphics, ...) to read while it draws each page.
        this.gridlines = gridlines;
        this.objects = objects;
        layout(selectionOnly);
        // The path is read and cleared in one step, so a PDF request applies to this run only.
        String pdf = CalcApplication.getInstance().getGlobalBean().removeAttribute("pdfFilePath");
        try {
            if (pdf != null) {
                writePdf(pdf);
            } else if (asPreview) {
                openPreview(true);
            } else if (pages.isEmpty()) {
                ViewUtils.showMessage("ID_MSG_NOTHING_TO_PRINT", JOptionPane.INFORMATION_MESSAGE);
            } else {
                PrintService ps = service != null ? service : PrintServiceLookup.lookupDefaultPrintService();
                if (ps == null) {
                    ViewUtils.showMessage("ID_MSG_NO_PRINTER", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                PrintRequestAttributeSet set = new HashPrintRequestAttributeSet();
                if (attributes != null) {
                    set.addAll(attributes);
                }
                // The page range is dropped because layout has already cut the page list to it,
                // and the service would otherwise apply it again to the cut list.
                set.remove(PageRanges.class);
                // A copy count below 1 is raised to 1.
                set.add(new Copies(Math.max(1, copies)));
                set.add(collated ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
                // The pageable flavor lets the service ask this object for the page count and
                // format. Otherwise the printable flavor is used, and printing goes on until print
                // returns NO_SUCH_PAGE.
                DocFlavor flavor = ps.isDocFlavorSupported(DocFlavor.SERVICE_FORMATTED.PAGEABLE)
                        ? DocFlavor.SERVICE_FORMATTED.PAGEABLE : DocFlavor.SERVICE_FORMATTED.PRINTABLE;
                ps.createPrintJob().print(new SimpleDoc(this, flavor, null), set);
            }
        } catch (IOException e) {
            (handler != null ? handler : new PrintHandler(view, this)).failed(e);
        } catch (PrintException e) {
            (handler != null ? handler : new PrintHandler(view, this)).failed(e);
        }
    }

    /** Prints with the settings of the map: "copies" (Integer), "collated" and "selectionOnly" (Boolean). */
    public void printPages(HashMap<?, ?> settings, boolean gridlines, boolean objects) {
        // A null map is treated as empty. Missing or wrongly typed values fall back to one copy,
        // collated, and the whole used area.
        HashMap<?, ?> m = settings != null ? settings : new HashMap<Object, Object>();
        Object copies = m.get("copies");
        print(false, copies instanceof Integer ? (Integer) copies : 1, !Boolean.FALSE.equals(m.get("collated")),
                Boolean.TRUE.equals(m.get("selectionOnly")), null, gridlines, objects);
    }

    /** Writes the pages (a blank one when there are none) as images at 150 dpi into the PDF file. */
    private void writePdf(String file) throws IOException {
        // Each page is drawn as an image at 150 dpi; a portrait Letter page of 612 by 792 points
        // becomes 1275 by 1650 pixels. The image is filled white, then scaled back so print draws
        // in points.
        PDDocument doc = new PDDocument();
        try {
            float w = (float) format.getWidth();
            float h = (float) format.getHeight();
            // At least one page is written, so an empty layout still yields a one-page PDF, left
            // blank because print returns NO_SUCH_PAGE without drawing.
            for (int i = 0; i < Math.max(1, pages.size()); i++) {
                BufferedImage image = new BufferedImage((int) (w * 150 / 72), (int) (h * 150 / 72),
                        BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.scale(150.0 / 72, 150.0 / 72);
                print(g, format, i);
                g.dispose();
                // The PDF page takes the format's size in points and the image is stretched over
                // it, so the PDF keeps the 150 dpi raster.
                PDPage page = new PDPage(new PDRectangle(w, h));
                doc.addPage(page);
                PDPageContentStream content = new PDPageContentStream(doc, page);
                try {
                    content.drawImage(LosslessFactory.createFromImage(doc, image), 0, 0, w, h);
                } finally {
                    content.close();
                }
            }
            // The finally blocks close the stream and the document even when drawing or saving
            // fails, and the IOException then reaches the failure handler in print.
            doc.save(file);
        } finally {
            doc.close();
        }
    }

    /** Opens the preview window of the active sheet (show), or closes the open one. */
    public void preview(boolean show, boolean gridlines, boolean objects) {
        this.gridlines = gridlines;
        this.objects = objects;
        if (show) {
            // Layout runs with selectionOnly false here, so the preview shows the whole used area,
            // still cut to the page range.
            layout(false);
            openPreview(false);
        } else {
            closePreview();
            ViewSettings.setPreviewShown(false);
        }
    }

    private static void closePreview() {
        if (previewWindow != null) {
            // closed from here: the close listener leaves the menu and flags alone
            ((PrintPreviewPanel) previewWindow.getContentPane().getComponent(0))
                    .putClientProperty("print preview mode", Boolean.TRUE);
            previewWindow.dispose();
            // Clearing the field lets the next call see that no preview is open.
            previewWindow = null;
        }
    }

    private void openPreview(boolean fromPrint) {
        closePreview();
        // The panel always gets at least one page, so an empty layout still shows a blank page.
        PrintPreviewPanel panel = new PrintPreviewPanel(this, format, Math.max(1, pages.size()));
        Component c = view.getOwnerComponent();
        // The owner is the view's component when it is a window, otherwise its window ancestor; a
        // null component gives a dialog without an owner.
        Window owner = c == null || c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
        JDialog d = new JDialog(owner, CalcResources.getString("menu.file/print_preview"));
        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        d.getContentPane().add(panel);
        d.addWindowListener(PreviewWindows.closeListener(panel));
        d.setSize(700, 820);
        d.setLocationRelativeTo(owner);
        // A preview opened from a print request sets the from-print flag. Otherwise the
        // preview-shown flag is set, and preview(false, ...) clears it again.
        if (fromPrint) {
            ViewSettings.setPreviewFromPrint(true);
        } else {
            ViewSettings.setPreviewShown(true);
        }
        // The dialog is stored so the next openPreview or preview(false, ...) can close it.
        previewWindow = d;
        d.setVisible(true);
    }
}
