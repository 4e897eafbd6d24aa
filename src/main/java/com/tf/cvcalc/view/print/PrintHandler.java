package com.tf.cvcalc.view.print;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewUtils;

/**
 * Hears how a print run of a {@link PrintManager} ended: it keeps the number of pages printed and
 * shows a failure to the user.
 */
public class PrintHandler {
    private final BookView view;
    private final PrintManager manager;
    private int pageCount = -1;

    public PrintHandler(BookView view, PrintManager manager) {
        this.view = view;
        this.manager = manager;
    }

    public PrintManager getManager() {
        return manager;
    }

    /** Called when the pages went out. */
    public void printed(int pages) {
        pageCount = pages;
    }

    /** Called when printing failed: the message is shown and the view gets the focus back. */
    public void failed(Exception e) {
        pageCount = -1;
        ViewUtils.showMessage(CalcResources.getString("ID_MSG_PRINT_FAILED") + " " + e.getMessage(), 0);
        view.requestFocus();
    }

    /** @return the pages of the last run, or -1 when none went out */
    public int getPageCount() {
        return pageCount;
    }
}
