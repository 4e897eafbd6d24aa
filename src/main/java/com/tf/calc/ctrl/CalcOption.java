package com.tf.calc.ctrl;

import com.tf.cvcalc.view.ui.ProtectionState;

/**
 * The protection of the active sheet, as the editing actions check it.
 */
public class CalcOption {
    public static final ProtectionState PROTECTION = ProtectionState.INSTANCE;
}
