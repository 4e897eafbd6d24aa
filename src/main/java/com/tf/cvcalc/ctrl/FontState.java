package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows a font action in a window.
 */
public class FontState implements ActionOwner {
    public static final FontState INSTANCE = new FontState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
