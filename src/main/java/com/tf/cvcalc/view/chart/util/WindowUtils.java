package com.tf.cvcalc.view.chart.util;

import java.awt.Frame;

import com.tf.cvcalc.view.BookWindow;

/**
 * Helpers on windows.
 */
public class WindowUtils {
    /** @return the frame of the window */
    public static Frame getFrame(BookWindow window) {
        return window.getFrame();
    }
}
