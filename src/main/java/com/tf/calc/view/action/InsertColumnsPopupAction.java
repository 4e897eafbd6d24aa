/*
 * Registers the InsertColumnsAction behaviour on a wider set of triggers: the menu bar, keyboard,
 * ribbon and several popup menus, among them the column header, row header, cell, selection, page
 * break, sheet tab and object popups. Apart from that, it overrides only the mnemonic; everything
 * else comes from InsertColumnsAction.
 */
package com.tf.calc.view.action;

import com.tf.calc.ctrl.ColumnHeaderPopupAssociation;
import com.tf.calc.view.ui.EditPopupAssociation;
import com.tf.calc.view.ui.SelectionPopupAssociation;
import com.tf.cvcalc.ctrl.MenuBarAssociation;
import com.tf.cvcalc.ctrl.RibbonAssociation;
import com.tf.cvcalc.view.ui.CellPopupAssociation;
import com.tf.cvcalc.view.ui.KeyAssociation;
import com.tf.cvcalc.view.ui.ObjectPopupAssociation;
import com.tf.cvcalc.view.ui.PageBreakPopupAssociation;
import com.tf.cvcalc.view.ui.RowHeaderPopupAssociation;
import com.tf.cvcalc.view.ui.SheetTabPopupAssociation;

/**
 * The popup menu variant of the column insertion action.
 * 
 */
public class InsertColumnsPopupAction extends InsertColumnsAction {

    /**
     * String constant declared here; the constructor does not pass it to super.
     */
    public static final String INSERT_COLUMNS_POPUP_ID = "insert/columns(popup)"; //$NON-NLS-1$
    
    /**
     * The shared instance of this action, holding all the associations above.
     */
    public static final InsertColumnsPopupAction INSERT_COLUMNS_POPUP_ACTION = new InsertColumnsPopupAction(new com.tf.cvcalc.ctrl.ActionAssociation[] { MenuBarAssociation.INSTANCE, 
        KeyAssociation.INSTANCE, ColumnHeaderPopupAssociation.INSTANCE, SelectionPopupAssociation.INSTANCE, CellPopupAssociation.INSTANCE, 
        RowHeaderPopupAssociation.INSTANCE, PageBreakPopupAssociation.INSTANCE, EditPopupAssociation.INSTANCE, SheetTabPopupAssociation.INSTANCE, ObjectPopupAssociation.INSTANCE, RibbonAssociation.INSTANCE });
    
    /**
     * A hidden constructor.
     * 
     * @param association The association between the menu ids and this action object.
     */
    protected InsertColumnsPopupAction(com.tf.cvcalc.ctrl.ActionAssociation[] association) {
        // Only the associations are passed up; the parent decides the action's identifier.
        super(association);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected int getMnemonic() {
        // The mnemonic is the first character of the insert-menu resource string.
        return com.tf.calc.doc.CalcResources.getString("ID_MNEMONIC_MENU_INSERT").charAt(0);
    }

}
