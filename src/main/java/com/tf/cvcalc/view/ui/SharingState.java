package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionOwner;

/**
 * Refuses an action on a shared book; books are not shared here.
 */
public class SharingState implements ActionOwner {
    public static final SharingState INSTANCE = new SharingState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
