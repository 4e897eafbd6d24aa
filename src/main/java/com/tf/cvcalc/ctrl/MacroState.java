package com.tf.cvcalc.ctrl;

import com.tf.calc.view.CalcWindow;

/**
 * Refuses an action while a macro runs; no macros run here.
 */
public class MacroState implements ActionOwner {
    public static final MacroState INSTANCE = new MacroState();

    public boolean allows(CalcWindow w) {
        return w != null;
    }
}
