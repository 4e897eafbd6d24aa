package com.tf.calc.ctrl;

import com.tf.cvcalc.ctrl.ActionAssociation;

/**
 * Places an action on the column header popup.
 */
public class ColumnHeaderPopupAssociation implements ActionAssociation {
    public static final ColumnHeaderPopupAssociation INSTANCE = new ColumnHeaderPopupAssociation();
}
