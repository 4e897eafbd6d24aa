package com.tf.cvcalc.ctrl;

/**
 * Places an action on a toolbar.
 */
public class ToolBarAssociation implements ActionAssociation {
    public static final ToolBarAssociation INSTANCE = new ToolBarAssociation();
}
