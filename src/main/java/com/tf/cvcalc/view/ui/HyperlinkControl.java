package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.Control;

/**
 * Allows an action while the selection holds a hyperlink.
 */
public class HyperlinkControl implements Control {
    public static final HyperlinkControl INSTANCE = new HyperlinkControl();

    public boolean allows(CalcWindow w) {
        return w != null && !w.getActiveSheet().getHyperlinks().findInRange(w.getActiveSheet().getSelection().getActiveRange()).isEmpty();
    }
}
