package com.tf.calc.view.util;

import java.awt.Component;

import javax.swing.JOptionPane;

import com.tf.cvcalc.view.ViewUtils;

/**
 * Tells that a change is refused by sheet protection.
 */
public class ProtectionMessages {
    public static void showProtectedCellMessage(Component owner) {
        ViewUtils.showMessage("ID_MSG_PROTECTED_CELL", JOptionPane.WARNING_MESSAGE);
    }
}
