package com.tf.calc.ctrl;

import com.tf.cvcalc.view.ui.ProtectionState;

/**
 * The protection of the active sheet, as the editing actions check it.
 */
public class CalcConditions {
    public static final ProtectionState PROTECTION = ProtectionState.INSTANCE;
}
