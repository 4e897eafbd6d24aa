package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAssociation;

/**
 * Places an action on the sheet tab popup.
 */
public class SheetTabPopupAssociation implements ActionAssociation {
    public static final SheetTabPopupAssociation INSTANCE = new SheetTabPopupAssociation();
}
