/*
 * Registers the edit/clear menu entry, with its description, menu text and mnemonic taken from
 * CalcResources. actionPerformed has an empty body, so firing the action changes no data, and no
 * icon or tooltip is supplied.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.ctrl.Control;
import com.tf.cvcalc.ctrl.SelectionControl;
import com.tf.cvcalc.view.ui.EditControl;
import com.tf.cvcalc.view.ui.TextControl;
import com.tf.cvcalc.view.ui.ViewActionBase;
import com.tf.cvcalc.view.ui.ViewControl;

import java.awt.event.ActionEvent;

public class ClearAction extends ViewActionBase{

    public static final String CLEAR_KEY = "edit/clear";
    
    /**
     * The shared instance carries the selection, view, text and edit controls.
     */
    public static final ClearAction INSTANCE = new ClearAction(new Control[] {
    		SelectionControl.INSTANCE, ViewControl.INSTANCE, TextControl.INSTANCE,
            EditControl.INSTANCE });

    public ClearAction(Control[] controls) {
    	super(CLEAR_KEY, controls);
    }
    
    public void actionPerformed(ActionEvent e) {
        
    }

    protected String getIconPath() {
        return null;
    }
    
    protected String getDescription() {
        return CalcResources.getString("ID_DESC_CLEAR_MENU");
    }

    protected String getTooltip() {
        return null;
    }
    
    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_CLEAR");
    }
    
    protected int getMnemonic() {
        
        // The mnemonic is the first character of the localized menu string.
        return CalcResources.getString("ID_MNEMONIC_MENU_EDIT_CLEAR").charAt(0);
    }
}
