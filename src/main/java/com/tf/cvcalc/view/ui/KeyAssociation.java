package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAssociation;

/**
 * Binds an action to a key.
 */
public class KeyAssociation implements ActionAssociation {
    public static final KeyAssociation INSTANCE = new KeyAssociation();
}
