package com.tf.cvcalc.ctrl;

/**
 * Places an action on the menu bar.
 */
public class MenuBarAssociation implements ActionAssociation {
    public static final MenuBarAssociation INSTANCE = new MenuBarAssociation();
}
