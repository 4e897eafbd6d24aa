package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAssociation;

/**
 * Places an action on the cell popup.
 */
public class CellPopupAssociation implements ActionAssociation {
    public static final CellPopupAssociation INSTANCE = new CellPopupAssociation();
}
