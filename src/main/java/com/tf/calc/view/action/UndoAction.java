/*
 * Undoes the most recent edit in the active window's undo manager, then repaints that window's
 * book view. The action starts disabled, because its constructor turns it off, and does nothing
 * when there is no active window.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.StandardToolBarAssociation;
import com.tf.cvcalc.ctrl.MenuBarAssociation;
import com.tf.cvcalc.ctrl.RibbonAssociation;
import com.tf.cvcalc.view.ui.KeyAssociation;
import com.tf.cvcalc.view.ui.ObjectPopupAssociation;
import com.tf.cvcalc.view.ui.SheetTabPopupAssociation;

/**
 * Reverses the last edit or action.
 * 
 */
public class UndoAction extends com.tf.cvcalc.view.ui.CalcAction {
    
    /** Action id */
    public static final String UNDO_ACTION_ID = "edit/undo";
    
    /** Action Object */
    public static final UndoAction UNDO_ACTION = new UndoAction(new com.tf.cvcalc.ctrl.ActionAssociation[] { MenuBarAssociation.INSTANCE, StandardToolBarAssociation.INSTANCE, 
            KeyAssociation.INSTANCE,  SheetTabPopupAssociation.INSTANCE, ObjectPopupAssociation.INSTANCE, RibbonAssociation.INSTANCE });

    /**
     * Public, so instances besides UNDO_ACTION can be built with other associations.
     */
    public UndoAction(com.tf.cvcalc.ctrl.ActionAssociation[] association) {
        super(UNDO_ACTION_ID, association);
        // Every instance starts disabled, so undo is not offered until it is enabled.
        this.setEnabled(false);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        
        // Get the calc window.
        CalcWindow cw = com.tf.cvcalc.view.ActiveWindowHolder.getActiveWindow();

        // Undo
        if(cw != null){
            // The undo manager is that of the active window, so undo applies to that window only.
            cw.getActiveUndoManager().undo();
            
            // Repaint so the view shows the state restored by the undo.
            cw.getBookView().repaint();
        }
    }

    /**
     * {@inheritDoc}
     */
    protected String getIconPath() {
        // Icon path relative to the classpath.
        return "com/tf/common/images/common_Undo_18.png";
    }

    /**
     * {@inheritDoc}
     */
    protected String getDescription() {
        return CalcResources.getString("ID_DESC_UNDO");
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getTooltip() {
        return CalcResources.getString("ID_TOOLTIPS_UNDO");
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_UNDO");
    }
    
    /**
     * {@inheritDoc}
     */
    protected int getMnemonic() {
        // The mnemonic is the first character of the edit-menu undo resource string.
        return CalcResources.getString("ID_MNEMONIC_MENU_EDIT_UNDO").charAt(0);
    }
}
