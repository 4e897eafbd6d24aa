package com.tf.common.dlg;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.view.BookView;

/**
 * Asks the user over a book view.
 */
public class MessageDialog {
    /**
     * Shows the messages and asks whether to continue.
     *
     * @return 0 to continue, 1 to cancel
     */
    public static int confirm(BookView view, String[] messages) {
        Object[] lines = new Object[messages.length + 1];
        System.arraycopy(messages, 0, lines, 0, messages.length);
        lines[messages.length] = CalcResources.getString("ID_MSG_CONTINUE_SAVE");
        int r = JOptionPane.showConfirmDialog(view == null ? null : view.getOwnerComponent(), lines,
                CalcResources.getString("ID_APP_TITLE"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        return r == JOptionPane.OK_OPTION ? 0 : 1;
    }
}
