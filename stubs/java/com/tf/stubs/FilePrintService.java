/*
 * Answers every PrintService and DocPrintJob call through one reflective handler that switches on
 * the method name.
 */
package com.tf.stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.Attribute;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.SheetCollate;

/**
 * Stand-in printer for machines without one: a {@link PrintService} whose {@link DocPrintJob}
 * writes each page of a PAGEABLE job at 72 dpi as job&lt;n&gt;-page&lt;p&gt;.png (-copy&lt;c&gt;
 * for further copies) into the folder of the system property "calc.printer.dir" (default: the
 * temp folder). Calls not listed here do nothing.
 */
public class FilePrintService implements InvocationHandler {
    /** The printer. */
    public static final PrintService SERVICE = (PrintService) proxy(PrintService.class);
    private static final DocFlavor FLAVOR = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
    private static final List<Class<?>> CATEGORIES = Arrays.asList(Copies.class, PageRanges.class, SheetCollate.class);

    private static Object proxy(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new FilePrintService());
    }

    public Object invoke(Object self, Method m, Object[] a) throws Exception {
        switch (m.getName()) {
        case "getName":
        case "toString":
            return "File Printer";
        case "equals":
            return self == a[0];
        case "hashCode":
            return 0;
        case "createPrintJob":
            return proxy(DocPrintJob.class);
        case "getPrintService":
            return SERVICE;
        case "getSupportedDocFlavors":
            return new DocFlavor[] { FLAVOR };
        case "isDocFlavorSupported":
            return FLAVOR.equals(a[0]);
        case "getSupportedAttributeCategories":
            return CATEGORIES.toArray(new Class<?>[0]);
        case "isAttributeCategorySupported":
            return CATEGORIES.contains(a[0]);
        case "isAttributeValueSupported":
            return CATEGORIES.contains(((Attribute) a[0]).getCategory());
        // PageRanges and SheetCollate are reported as supported but never read, so every page is
        // written; a service that supports PageRanges prints only the pages in the range.
        case "print":
            print((Pageable) ((Doc) a[0]).getPrintData(), (PrintRequestAttributeSet) a[1]);
            return null;
        default:
            return null;
        }
    }

    private static void print(Pageable pages, PrintRequestAttributeSet attributes) throws PrintException {
        File dir = new File(System.getProperty("calc.printer.dir", System.getProperty("java.io.tmpdir")));
        dir.mkdirs();
        int job = 1;
        while (new File(dir, "job" + job + "-page1.png").exists()) {
            job++;
        }
        Copies copies = attributes == null ? null : (Copies) attributes.get(Copies.class);
        try {
            for (int c = 1; c <= (copies == null ? 1 : copies.getValue()); c++) {
                for (int p = 0; p < pages.getNumberOfPages(); p++) {
                    PageFormat f = pages.getPageFormat(p);
                    BufferedImage page = new BufferedImage((int) f.getWidth(), (int) f.getHeight(),
                            BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = page.createGraphics();
                    g.setColor(Color.WHITE);
                    g.fillRect(0, 0, page.getWidth(), page.getHeight());
                    pages.getPrintable(p).print(g, f, p);
                    String name = "job" + job + "-page" + (p + 1) + (c > 1 ? "-copy" + c : "");
                    ImageIO.write(page, "png", new File(dir, name + ".png"));
                }
            }
        } catch (Exception e) {
            throw new PrintException(e);
        }
    }
}
