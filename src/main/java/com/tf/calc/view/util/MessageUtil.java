package com.tf.calc.view.util;

import com.tf.calc.doc.CalcBook;
import com.tf.cvcalc.view.ViewUtils;

import javax.swing.JOptionPane;

/**
 * Shows the program's messages.
 */
public class MessageUtil {
    /** Shows the text of the resource key; type a JOptionPane message type. */
    public static void showMessage(String key, int type) {
        ViewUtils.showMessage(key, type);
    }

    /** Tells that the active cell is locked on a protected sheet. */
    public static void showProtectedCellMessage(CalcBook book) {
        ViewUtils.showMessage("ID_MSG_PROTECTED_CELL", JOptionPane.WARNING_MESSAGE);
    }
}
