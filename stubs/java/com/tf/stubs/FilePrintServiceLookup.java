/*
 * Gives javax.print the file printer as its one and default service, for a null or pageable
 * flavor.
 */
package com.tf.stubs;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

/**
 * Stand-in printer (part of the printer stand-in, for machines without a printer): registers
 * {@link FilePrintService} with javax.print through META-INF/services/javax.print.PrintServiceLookup.
 */
public class FilePrintServiceLookup extends PrintServiceLookup {
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        return flavor == null || FilePrintService.SERVICE.isDocFlavorSupported(flavor) ? getPrintServices()
                : new PrintService[0];
    }

    public PrintService[] getPrintServices() {
        return new PrintService[] { FilePrintService.SERVICE };
    }

    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    public PrintService getDefaultPrintService() {
        return FilePrintService.SERVICE;
    }
}
