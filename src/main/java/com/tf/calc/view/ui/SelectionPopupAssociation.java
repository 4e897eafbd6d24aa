package com.tf.calc.view.ui;

import com.tf.cvcalc.ctrl.ActionAssociation;

/**
 * Places an action on the selection popup.
 */
public class SelectionPopupAssociation implements ActionAssociation {
    public static final SelectionPopupAssociation INSTANCE = new SelectionPopupAssociation();
}
