package com.tf.calc.view.util;

import java.awt.Component;

/**
 * Tells that a change is refused by sheet protection.
 */
public class ProtectionMessages {
    public static void showProtectedCellMessage(Component owner) {
        MessageUtil.showProtectedCellMessage(null);
    }
}
