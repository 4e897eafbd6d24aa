package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAssociation;

/**
 * Places an action on the object popup.
 */
public class ObjectPopupAssociation implements ActionAssociation {
    public static final ObjectPopupAssociation INSTANCE = new ObjectPopupAssociation();
}
