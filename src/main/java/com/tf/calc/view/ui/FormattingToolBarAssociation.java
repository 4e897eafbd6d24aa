package com.tf.calc.view.ui;

import com.tf.cvcalc.ctrl.ActionAssociation;

/**
 * Places an action on the Formatting toolbar.
 */
public class FormattingToolBarAssociation implements ActionAssociation {
    public static final FormattingToolBarAssociation INSTANCE = new FormattingToolBarAssociation();
}
