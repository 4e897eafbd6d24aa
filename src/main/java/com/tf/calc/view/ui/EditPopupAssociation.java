package com.tf.calc.view.ui;

import com.tf.cvcalc.ctrl.ActionAssociation;

/**
 * Places an action on the edit popup.
 */
public class EditPopupAssociation implements ActionAssociation {
    public static final EditPopupAssociation INSTANCE = new EditPopupAssociation();
}
