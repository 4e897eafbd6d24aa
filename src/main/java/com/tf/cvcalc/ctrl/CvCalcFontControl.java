package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Allows a font action in a window.
 */
public class CvCalcFontControl implements Control {
    public static final CvCalcFontControl INSTANCE = new CvCalcFontControl();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
