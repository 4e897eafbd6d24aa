package com.tf.calc.view.util;

import com.tf.cvcalc.view.ui.ProtectionState;

/**
 * Tells that a change is refused by sheet protection.
 */
public class ProtectionUtils {
    public static void showWarning(ProtectionState protection) {
        MessageUtil.showProtectedCellMessage(null);
    }
}
