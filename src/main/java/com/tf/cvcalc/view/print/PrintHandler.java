package com.tf.cvcalc.view.print;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewUtils;

import javax.swing.JOptionPane;

/**
 * Hears how a print run of a {@link PrintManager} ended: a failure is shown to the user.
 */
public class PrintHandler {
    private final BookView view;

    public PrintHandler(BookView view, PrintManager manager) {
        this.view = view;
    }

    /** Shows why printing failed and gives the view the focus back. */
    public void failed(Exception e) {
        ViewUtils.showMessage(CalcResources.getString("ID_MSG_PRINT_FAILED") + " " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
        view.requestFocus();
    }
}
