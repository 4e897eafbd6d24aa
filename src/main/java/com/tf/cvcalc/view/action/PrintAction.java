/*
 * Offers a base for printing the active book. Firing it ends any cell entry being typed and checks
 * that the view may print. It then finds the print services that accept pageable documents and
 * shows the standard print dialog. The chosen service, the first page range, the copy count and
 * the collation go to the subclass's printToService. Subclasses supply the printing and the
 * preview, and the two flags tell them whether gridlines and shapes are printed.
 */
package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.SheetCollate;
import javax.swing.JOptionPane;

import com.tf.calc.doc.PageSetup;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionDependency;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.CalcAction;

/**
 * An action that prints the active book: it shows the print dialog and hands the chosen printer,
 * pages, copies and collation to {@link #printToService}.
 */
@SuppressWarnings("rawtypes")
public abstract class PrintAction extends CalcAction {
    /** Print the gridlines. */
    protected boolean printFlag;
    /** Print the shapes. */
    protected boolean printOption = true;

    protected PrintAction(ActionDependency[] states) {
        super(states);
    }

    /** @return the page settings of the view's active sheet */
    public static PageSetup createPrintOptions(BookView view) {
        return view.getActiveSheet().getPageSetup();
    }

    /** Prints to the service; range holds the first and last page (from 1), or is null for all. */
    public abstract void printToService(BookView view, PrintService service, PrintRequestAttributeSet attributes,
            int[] range, int copies, boolean collated, boolean selectionOnly);

    /** Opens (show) or closes the print preview. */
    public abstract void printPreview(BookView view, Sheet sheet, boolean show);

    public void actionPerformed(ActionEvent e) {
        CalcWindow window = ActiveWindowHolder.getActiveWindow();
        if (window == null) {
            return;
        }
        BookView view = window.getBookView();
        // Editing is stopped first so an entry still being typed is ended before the printability
        // check and the print.
        view.stopEditing();
        if (!view.canPrint(false)) {
            return;
        }
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
        PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, null);
        // Without any printer that accepts pageable documents the dialog has nothing to offer, so
        // an error message is shown instead.
        if (services.length == 0) {
            ViewUtils.showMessage("ID_MSG_NO_PRINTER", JOptionPane.ERROR_MESSAGE);
            return;
        }
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        CalcFrame frame = window.getFrame();
        // The dialog opens 60 pixels right of and below the frame's top-left corner. The default
        // printer is preselected only when it is among the services found; otherwise the first
        // service is.
        service = ServiceUI.printDialog(frame.getGraphicsConfiguration(), frame.getX() + 60, frame.getY() + 60,
                services, Arrays.asList(services).contains(service) ? service : services[0], flavor, attributes);
        // A null service means the user cancelled the dialog.
        if (service == null) {
            return;
        }
        PageRanges pages = (PageRanges) attributes.get(PageRanges.class);
        Copies copies = (Copies) attributes.get(Copies.class);
        // Only the first page range is used, e.g. "2-4,7" prints pages 2 to 4. A missing Copies
        // attribute means one copy, and printing is collated unless uncollated was explicitly
        // chosen.
        printToService(view, service, attributes, pages == null ? null : pages.getMembers()[0],
                copies == null ? 1 : copies.getValue(), attributes.get(SheetCollate.class) != SheetCollate.UNCOLLATED,
                false);
    }

    public boolean opensDialog() {
        return true;
    }
}
