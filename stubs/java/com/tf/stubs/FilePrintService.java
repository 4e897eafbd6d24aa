package com.tf.stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.CopiesSupported;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.SheetCollate;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

/**
 * Stand-in printer for machines without one. It takes DocFlavor.SERVICE_FORMATTED.PRINTABLE and
 * PAGEABLE jobs, paints each page into an image at 150 dpi and writes it as a PNG
 * (job&lt;n&gt;-page&lt;p&gt;.png, with -copy&lt;c&gt; for further copies) into the folder named by
 * the system property "calc.printer.dir" (default ${java.io.tmpdir}/calc-printer).
 */
public class FilePrintService implements PrintService {
    private static final String NAME = "File Printer";
    private static final double DPI = 150;
    private static final DocFlavor[] FLAVORS = { DocFlavor.SERVICE_FORMATTED.PAGEABLE,
            DocFlavor.SERVICE_FORMATTED.PRINTABLE };
    private static final Class<?>[] CATEGORIES = { Copies.class, PageRanges.class, SheetCollate.class };

    /** @return the folder the pages are written to */
    public static File getDirectory() {
        return new File(System.getProperty("calc.printer.dir",
                new File(System.getProperty("java.io.tmpdir"), "calc-printer").getPath()));
    }

    public String getName() {
        return NAME;
    }

    public DocPrintJob createPrintJob() {
        return new Job();
    }

    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        // the attributes of this printer never change
    }

    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        // the attributes of this printer never change
    }

    public PrintServiceAttributeSet getAttributes() {
        PrintServiceAttributeSet set = new HashPrintServiceAttributeSet();
        set.add(new PrinterName(NAME, null));
        return set;
    }

    @SuppressWarnings("unchecked")
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
        return (T) getAttributes().get(category);
    }

    public DocFlavor[] getSupportedDocFlavors() {
        return FLAVORS.clone();
    }

    public boolean isDocFlavorSupported(DocFlavor flavor) {
        return FLAVORS[0].equals(flavor) || FLAVORS[1].equals(flavor);
    }

    public Class<?>[] getSupportedAttributeCategories() {
        return CATEGORIES.clone();
    }

    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
        return category == Copies.class || category == PageRanges.class || category == SheetCollate.class;
    }

    public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
        if (category == Copies.class) {
            return new Copies(1);
        }
        if (category == PageRanges.class) {
            return new PageRanges(1, Integer.MAX_VALUE);
        }
        return category == SheetCollate.class ? SheetCollate.COLLATED : null;
    }

    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
            AttributeSet attributes) {
        if (category == Copies.class) {
            return new CopiesSupported(1, 999);
        }
        if (category == PageRanges.class) {
            return new PageRanges[] { new PageRanges(1, Integer.MAX_VALUE) };
        }
        return category == SheetCollate.class ? new SheetCollate[] { SheetCollate.COLLATED, SheetCollate.UNCOLLATED }
                : null;
    }

    public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
        return isAttributeCategorySupported(attribute.getCategory());
    }

    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
        HashAttributeSet unsupported = new HashAttributeSet();
        for (Attribute a : attributes == null ? new Attribute[0] : attributes.toArray()) {
            if (!isAttributeValueSupported(a, flavor, attributes)) {
                unsupported.add(a);
            }
        }
        return unsupported.isEmpty() ? null : unsupported;
    }

    public ServiceUIFactory getServiceUIFactory() {
        return null;
    }

    public boolean equals(Object o) {
        return o instanceof FilePrintService;
    }

    public int hashCode() {
        return NAME.hashCode();
    }

    public String toString() {
        return NAME;
    }

    /** One job: writes the pages of its document. */
    private class Job implements DocPrintJob {
        public PrintService getPrintService() {
            return FilePrintService.this;
        }

        public PrintJobAttributeSet getAttributes() {
            return new HashPrintJobAttributeSet();
        }

        public void addPrintJobListener(PrintJobListener listener) {
            // the job is done when print returns
        }

        public void removePrintJobListener(PrintJobListener listener) {
            // the job is done when print returns
        }

        public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
            // job attributes never change
        }

        public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
            // job attributes never change
        }

        public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
            if (!isDocFlavorSupported(doc.getDocFlavor())) {
                throw new PrintException("Unsupported flavor " + doc.getDocFlavor());
            }
            Copies copies = attributes == null ? null : (Copies) attributes.get(Copies.class);
            File dir = getDirectory();
            dir.mkdirs();
            int job = 1;
            while (new File(dir, "job" + job + "-page1.png").exists()) {
                job++;
            }
            try {
                Object data = doc.getPrintData();
                for (int c = 1; c <= (copies == null ? 1 : copies.getValue()); c++) {
                    for (int p = 0;; p++) {
                        BufferedImage page = data instanceof Pageable ? paint((Pageable) data, p) : paint((Printable) data, new PageFormat(), p);
                        if (page == null) {
                            break;
                        }
                        String name = "job" + job + "-page" + (p + 1) + (c > 1 ? "-copy" + c : "") + ".png";
                        ImageIO.write(page, "png", new File(dir, name));
                    }
                }
            } catch (IOException | PrinterException e) {
                throw new PrintException(e);
            }
        }

        private BufferedImage paint(Pageable pages, int index) throws PrinterException {
            if (index >= pages.getNumberOfPages() && pages.getNumberOfPages() != Pageable.UNKNOWN_NUMBER_OF_PAGES) {
                return null;
            }
            return paint(pages.getPrintable(index), pages.getPageFormat(index), index);
        }

        /** @return the page painted at 150 dpi, or null when there is no such page */
        private BufferedImage paint(Printable printable, PageFormat format, int index) throws PrinterException {
            BufferedImage image = new BufferedImage((int) Math.ceil(format.getWidth() * DPI / 72),
                    (int) Math.ceil(format.getHeight() * DPI / 72), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.scale(DPI / 72, DPI / 72);
            int result = printable.print(g, format, index);
            g.dispose();
            return result == Printable.PAGE_EXISTS ? image : null;
        }
    }
}
