package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionDependency;

/**
 * Allows a menu action in a window.
 */
public class MenuDependency implements ActionDependency {
    public static final MenuDependency INSTANCE = new MenuDependency();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
