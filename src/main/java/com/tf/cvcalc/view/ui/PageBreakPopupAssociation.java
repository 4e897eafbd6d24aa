package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAssociation;

/**
 * Places an action on the page break popup.
 */
public class PageBreakPopupAssociation implements ActionAssociation {
    public static final PageBreakPopupAssociation INSTANCE = new PageBreakPopupAssociation();
}
