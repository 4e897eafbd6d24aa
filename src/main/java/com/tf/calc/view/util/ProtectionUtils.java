package com.tf.calc.view.util;

import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.ProtectionState;

import javax.swing.JOptionPane;

/**
 * Tells that a change is refused by sheet protection.
 */
public class ProtectionUtils {
    public static void showWarning(ProtectionState protection) {
        ViewUtils.showMessage("ID_MSG_PROTECTED_CELL", JOptionPane.WARNING_MESSAGE);
    }
}
