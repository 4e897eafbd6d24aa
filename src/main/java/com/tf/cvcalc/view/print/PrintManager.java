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
import java.io.File;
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
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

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
 * Lays the active sheet out in pages (Letter paper, the sheet's page setup, its manual page
 * breaks) and sends them to a print service, to a PDF file (when the global bean holds
 * "pdfFilePath") or to the preview window. Pages are in points (72 dpi); the sheet's sizes are
 * pixels (96 dpi).
 */
public class PrintManager implements Pageable, Printable {
    private static final double PDF_DPI = 150;
    private static JDialog previewWindow;
    private static PrintPreviewPanel previewPanel;

    private final CalcBook book;
    private final PrintService service;
    private final PrintRequestAttributeSet attributes;
    private final int[] range;
    private final PageSetup setup;
    private final BookView view;
    private final CalcPrintPainter painter;
    private PrintHandler handler;
    private CalcSheet sheet;
    private PageFormat format;
    private List<CellRange> pages = new ArrayList<CellRange>();
    private boolean gridlines;
    private boolean objects = true;

    /**
     * The graphics, layout and controller are not kept: the sheet gives every size.
     *
     * @param range first and last page to print (from 1), or null for all
     */
    public PrintManager(CalcBook book, PrintService service, PrintRequestAttributeSet attributes, int[] range,
            Graphics graphics, CalcSheetView layout, PropertyChangeListener controller, PageSetup setup,
            BookView view, CalcPrintPainter painter) {
        this.book = book;
        this.service = service;
        this.attributes = attributes;
        this.range = range;
        this.setup = setup != null ? setup : book.getActiveSheet().getPageSetup();
        this.view = view;
        this.painter = painter;
    }

    public void setPrintHandler(PrintHandler handler) {
        this.handler = handler;
    }

    // ---- layout

    /** @return Letter paper with the margins (points) and orientation of the settings */
    public static PageFormat getPageFormat(PageSetup s) {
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
    public static CellRange getUsedArea(CalcSheet sheet) {
        int r1 = Integer.MAX_VALUE;
        int c1 = Integer.MAX_VALUE;
        int r2 = -1;
        int c2 = -1;
        for (Cell c : sheet.getCells()) {
            if (!c.isEmpty()) {
                r1 = Math.min(r1, c.getRow());
                c1 = Math.min(c1, c.getCol());
                r2 = Math.max(r2, c.getRow());
                c2 = Math.max(c2, c.getCol());
            }
        }
        for (DrawingShape s : sheet.getShapeList()) {
            if (!s.isHidden() && s.getKind() != DrawingShape.COMMENT) {
                r1 = Math.min(r1, sheet.getRowAt(s.getY()));
                c1 = Math.min(c1, sheet.getColumnAt(s.getX()));
                r2 = Math.max(r2, sheet.getRowAt(s.getY() + s.getHeight() - 1));
                c2 = Math.max(c2, sheet.getColumnAt(s.getX() + s.getWidth() - 1));
            }
        }
        return r2 < 0 ? null : new CellRange(r1, c1, r2, c2);
    }

    /**
     * Splits the area into pages, down first and then across. A page holds as many columns (rows)
     * as fit the imageable width (height) at the scale (percent), and a manual break starts a new
     * one.
     *
     * @return the cell range of each page; none when area is null
     */
    public static List<CellRange> getPages(CalcSheet sheet, CellRange area, PageFormat format, int scale) {
        List<CellRange> result = new ArrayList<CellRange>();
        if (area == null) {
            return result;
        }
        double k = 96.0 / 72 * 100 / Math.max(1, scale);
        List<Integer> cols = bands(area.getFirstColumn(), area.getLastColumn(), format.getImageableWidth() * k,
                sheet.getColumnPageBreakFlags(), sheet::getColumnWidth);
        List<Integer> rows = bands(area.getFirstRow(), area.getLastRow(), format.getImageableHeight() * k,
                sheet.getRowPageBreakFlags(), sheet::getRowHeight);
        for (int i = 0; i + 1 < cols.size(); i++) {
            for (int j = 0; j + 1 < rows.size(); j++) {
                result.add(new CellRange(rows.get(j), cols.get(i), rows.get(j + 1) - 1, cols.get(i + 1) - 1));
            }
        }
        return result;
    }

    /** @return the first index of each band, then the index after the last */
    private static List<Integer> bands(int first, int last, double room, PageBreakFlags breaks, IntUnaryOperator size) {
        List<Integer> starts = new ArrayList<Integer>();
        starts.add(first);
        double used = 0;
        for (int i = first; i <= last; i++) {
            int s = size.applyAsInt(i);
            if (used > 0 && s > 0 && (breaks.isSet(i) || used + s > room)) {
                starts.add(i);
                used = 0;
            }
            used += s;
        }
        starts.add(last + 1);
        return starts;
    }

    /**
     * Lays out the active sheet's used area (or its selection) in pages, keeping those of the page
     * range.
     *
     * @return the pages
     */
    public List<CellRange> layout(boolean selectionOnly) {
        sheet = book.getActiveSheet();
        format = getPageFormat(setup);
        CellRange area = getUsedArea(sheet);
        if (selectionOnly) {
            CellRange sel = sheet.getSelectionRange();
            boolean whole = sel.isFullColumn(sheet) || sel.isFullRow(sheet);
            area = !whole ? sel : area == null || !area.intersects(sel) ? null
                    : new CellRange(Math.max(sel.getFirstRow(), area.getFirstRow()),
                            Math.max(sel.getFirstColumn(), area.getFirstColumn()),
                            Math.min(sel.getLastRow(), area.getLastRow()),
                            Math.min(sel.getLastColumn(), area.getLastColumn()));
        }
        pages = getPages(sheet, area, format, setup.getScale());
        if (range != null && range.length >= 2) {
            int from = Math.max(1, range[0]);
            int to = Math.min(pages.size(), range[1]);
            pages = from <= to ? new ArrayList<CellRange>(pages.subList(from - 1, to)) : new ArrayList<CellRange>();
        }
        return pages;
    }

    public List<CellRange> getPages() {
        return pages;
    }

    public PageFormat getPageFormat() {
        return format;
    }

    public int getNumberOfPages() {
        return pages.size();
    }

    public PageFormat getPageFormat(int pageIndex) {
        return format;
    }

    public Printable getPrintable(int pageIndex) {
        return this;
    }

    /** Paints the page scaled into the imageable area of the format. */
    public int print(Graphics g0, PageFormat pf, int pageIndex) {
        if (pageIndex >= pages.size()) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g = (Graphics2D) g0.create();
        g.clip(new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(), pf.getImageableWidth(),
                pf.getImageableHeight()));
        g.translate(pf.getImageableX(), pf.getImageableY());
        double k = 72.0 / 96 * setup.getScale() / 100;
        g.scale(k, k);
        painter.paintPage(g, sheet, pages.get(pageIndex), gridlines, objects);
        g.dispose();
        return PAGE_EXISTS;
    }

    // ---- output

    /**
     * Prints the active sheet: into the PDF file the global bean names by "pdfFilePath" (the
     * attribute is then removed), else into the preview when asPreview, else to the print service
     * (the default one when none was given).
     */
    public void print(boolean asPreview, int copies, boolean collated, boolean selectionOnly, Object job,
            boolean gridlines, boolean objects) {
        this.gridlines = gridlines;
        this.objects = objects;
        layout(selectionOnly);
        String pdf = CalcApplication.getInstance().getGlobalBean().removeAttribute("pdfFilePath");
        try {
            if (pdf != null) {
                writePdf(new File(pdf));
            } else if (asPreview) {
                openPreview(true);
                return;
            } else if (pages.isEmpty()) {
                ViewUtils.showMessage("ID_MSG_NOTHING_TO_PRINT", 1);
                return;
            } else {
                PrintService ps = service != null ? service : PrintServiceLookup.lookupDefaultPrintService();
                if (ps == null) {
                    ViewUtils.showMessage("ID_MSG_NO_PRINTER", 0);
                    return;
                }
                send(ps, copies, collated);
            }
            if (handler != null) {
                handler.printed(pages.size());
            }
        } catch (IOException | PrintException e) {
            if (handler != null) {
                handler.failed(e);
            } else {
                ViewUtils.showMessage(CalcResources.getString("ID_MSG_PRINT_FAILED") + " " + e.getMessage(), 0);
            }
        }
    }

    /** Prints with the settings of the map: "copies" (Integer), "collated" and "selectionOnly" (Boolean). */
    public void printPages(HashMap<?, ?> settings, boolean gridlines, boolean objects) {
        Object copies = settings == null ? null : settings.get("copies");
        print(false, copies instanceof Integer ? (Integer) copies : 1,
                settings == null || !Boolean.FALSE.equals(settings.get("collated")),
                settings != null && Boolean.TRUE.equals(settings.get("selectionOnly")), null, gridlines, objects);
    }

    private void send(PrintService ps, int copies, boolean collated) throws PrintException {
        PrintRequestAttributeSet set = attributes != null ? new HashPrintRequestAttributeSet(attributes)
                : new HashPrintRequestAttributeSet();
        set.remove(PageRanges.class);
        set.add(new Copies(Math.max(1, copies)));
        set.add(collated ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
        DocFlavor flavor = ps.isDocFlavorSupported(DocFlavor.SERVICE_FORMATTED.PAGEABLE)
                ? DocFlavor.SERVICE_FORMATTED.PAGEABLE : DocFlavor.SERVICE_FORMATTED.PRINTABLE;
        ps.createPrintJob().print(new SimpleDoc(this, flavor, null), set);
    }

    /** Writes the pages (a blank one when there are none) as images at 150 dpi into a PDF file. */
    private void writePdf(File file) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < Math.max(1, pages.size()); i++) {
                BufferedImage image = new BufferedImage((int) Math.ceil(format.getWidth() * PDF_DPI / 72),
                        (int) Math.ceil(format.getHeight() * PDF_DPI / 72), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.scale(PDF_DPI / 72, PDF_DPI / 72);
                print(g, format, i);
                g.dispose();
                PDPage page = new PDPage(new PDRectangle((float) format.getWidth(), (float) format.getHeight()));
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.drawImage(LosslessFactory.createFromImage(doc, image), 0, 0,
                            (float) format.getWidth(), (float) format.getHeight());
                }
            }
            doc.save(file);
        }
    }

    // ---- preview

    /** Opens the preview window of the active sheet (show), or closes the open one. */
    public void preview(boolean show, boolean gridlines, boolean objects) {
        this.gridlines = gridlines;
        this.objects = objects;
        closePreview();
        if (show) {
            layout(false);
            openPreview(false);
        } else {
            ViewSettings.setPreviewShown(false);
        }
    }

    /** @return the open preview window, or null */
    public static JDialog getPreviewWindow() {
        return previewWindow;
    }

    private static void closePreview() {
        if (previewWindow != null) {
            // closed from here: the close listener leaves the menu and flags alone
            previewPanel.putClientProperty("print preview mode", Boolean.TRUE);
            previewWindow.dispose();
            previewWindow = null;
        }
    }

    private void openPreview(boolean fromPrint) {
        closePreview();
        PrintPreviewPanel panel = new PrintPreviewPanel(this, format, Math.max(1, pages.size()));
        Component c = view.getOwnerComponent();
        Window owner = c == null || c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
        JDialog d = new JDialog(owner, CalcResources.getString("menu.file/print_preview"));
        d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        d.getContentPane().add(panel);
        d.addWindowListener(PreviewWindows.closeListener(panel));
        d.setSize(700, 820);
        d.setLocationRelativeTo(owner);
        if (fromPrint) {
            ViewSettings.setPreviewFromPrint(true);
        } else {
            ViewSettings.setPreviewShown(true);
        }
        previewWindow = d;
        previewPanel = panel;
        d.setVisible(true);
    }
}
