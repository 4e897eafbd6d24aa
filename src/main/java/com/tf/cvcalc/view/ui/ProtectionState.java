package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionOwner;
import com.tf.cvcalc.view.ActiveWindowHolder;

/**
 * The protection of the active sheet. It refuses an action while that sheet is protected.
 */
public class ProtectionState implements ActionOwner {
    public static final ProtectionState INSTANCE = new ProtectionState();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().isProtected();
    }

    /** @return true while the active sheet is protected */
    public boolean isActive() {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        return w != null && w.getActiveSheet().isProtected();
    }

    public boolean isEnabled() {
        return isActive();
    }

    /** @return the index of the sheet the protection is shown for: the active sheet */
    public int getSheetIndex() {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        return w == null ? -1 : w.getBook().getActiveSheetIndex();
    }
}
