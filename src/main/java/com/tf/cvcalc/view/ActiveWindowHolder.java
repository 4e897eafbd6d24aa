/*
 * Stores one shared window; setActiveWindow replaces it and both getters read it.
 */
package com.tf.cvcalc.view;

import com.tf.calc.view.CalcWindow;

/**
 * Holds the window the user works in.
 */
public class ActiveWindowHolder {
    /**
     * Null until set; volatile makes each set visible across threads.
     */
    private static volatile CalcWindow active;

    public static CalcWindow getActiveWindow() {
        return active;
    }

    public static CalcWindow get() {
        return active;
    }

    public static void setActiveWindow(CalcWindow w) {
        active = w;
    }
}
