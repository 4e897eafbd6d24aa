package com.tf.calc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionOwner;

/**
 * Allows an action in a window, also while text is edited.
 */
public class TextEditState implements ActionOwner {
    public static final TextEditState INSTANCE = new TextEditState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
