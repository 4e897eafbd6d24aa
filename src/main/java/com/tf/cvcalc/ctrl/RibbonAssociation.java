package com.tf.cvcalc.ctrl;

/**
 * Places an action on a ribbon; this program has none.
 */
public class RibbonAssociation implements ActionAssociation {
    public static final RibbonAssociation INSTANCE = new RibbonAssociation();
}
