package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows a font style action in a window.
 */
public class FontStyleState implements StateGroup {
    public static final FontStyleState INSTANCE = new FontStyleState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
