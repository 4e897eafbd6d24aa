package com.tf.calc.view.util;

import com.tf.calc.doc.CalcBook;
import com.tf.cvcalc.view.ViewUtils;

/**
 * Shows the program's messages.
 */
public class MessageUtil {
    /** Shows the text of the resource key; type 0 error, 1 information, 2 warning. */
    public static void showMessage(String key, int type) {
        ViewUtils.showMessage(key, type);
    }

    /** Tells that the active cell is locked on a protected sheet. */
    public static void showProtectedCellMessage(CalcBook book) {
        ViewUtils.showMessage("ID_MSG_PROTECTED_CELL", 2);
    }
}
