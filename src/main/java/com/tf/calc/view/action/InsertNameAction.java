/*
 * Registers an "insert/name" action on the menu bar and keyboard. Its description, menu text and
 * mnemonic come from localized resources, with no icon or tooltip. Its actionPerformed body is
 * empty, so triggering it changes nothing.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.ctrl.MenuBarAssociation;
import com.tf.cvcalc.view.ui.KeyAssociation;

/**
 * Menu action for inserting a name.
 * 
 */
public class InsertNameAction extends com.tf.cvcalc.view.ui.CalcAction {
    
    /* Action ids */
    public static final String INSERT_NAME_ACTION_ID = "insert/name"; //$NON-NLS-1$
    
    /* The actual action objects */
    public static final InsertNameAction INSERT_NAME_ACTION = new InsertNameAction(new com.tf.cvcalc.ctrl.ActionAssociation[] { MenuBarAssociation.INSTANCE, KeyAssociation.INSTANCE });
    
    /**
     * Constructor
     */
    public InsertNameAction(com.tf.cvcalc.ctrl.ActionAssociation[] association) {
        // Passes the fixed identifier to CalcAction together with whichever associations the
        // caller supplies.
        super(INSERT_NAME_ACTION_ID, association);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent evt) {
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getIconPath() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    protected String getDescription() {
        // Localized description text from the resources.
        return CalcResources.getString("ID_DESC_INSERT_NAME");
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getTooltip() {
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getMenuText() {
        // Menu label, looked up from the resources.
        return CalcResources.getString("ID_MENU_ITEM_NAME");
    }
    
    /**
     * {@inheritDoc}
     */
    protected int getMnemonic() {
        // The mnemonic is the first character of the resource string.
        return CalcResources.getString("ID_MNEMONIC_MENU_INSERT_NAME").charAt(0);
    }
}
