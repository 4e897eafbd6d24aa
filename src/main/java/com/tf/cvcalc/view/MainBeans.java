/*
 * Returns the frame of the shared active window, or null while no window is set.
 */
package com.tf.cvcalc.view;

import com.tf.calc.view.CalcFrame;

/**
 * Gives the active window's frame.
 */
public class MainBeans {
    public static CalcFrame getActive() {
        return ActiveWindowHolder.getActiveWindow() == null ? null : ActiveWindowHolder.getActiveWindow().getFrame();
    }
}
