package com.tf.calc.view.ui;

import com.tf.cvcalc.ctrl.ActionAssociation;

/**
 * Places an action on the Standard toolbar.
 */
public class StandardToolBarAssociation implements ActionAssociation {
    public static final StandardToolBarAssociation INSTANCE = new StandardToolBarAssociation();
}
