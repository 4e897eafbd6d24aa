package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAssociation;

/**
 * Places an action on the row header popup.
 */
public class RowHeaderPopupAssociation implements ActionAssociation {
    public static final RowHeaderPopupAssociation INSTANCE = new RowHeaderPopupAssociation();
}
