package com.tf.calc.ctrl;

import com.tf.cvcalc.ctrl.ActionAssociation;

/**
 * Places an action on the column popup.
 */
public class ColumnPopupAssociation implements ActionAssociation {
    public static final ColumnPopupAssociation INSTANCE = new ColumnPopupAssociation();
}
