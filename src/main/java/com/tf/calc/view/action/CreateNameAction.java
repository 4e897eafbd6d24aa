/*
 * Menu action that opens CreateNamesDialog over the active window, and does nothing when no window
 * is active. The shared instance hands its eight state managers to the superclass. The remaining
 * methods supply the description, menu text and mnemonic from CalcResources and return null for
 * the icon and the tooltip.
 */
package com.tf.calc.view.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import com.tf.calc.ctrl.ObjectInsertStateManager;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.dlg.CreateNamesDialog;
import com.tf.calc.view.ui.SheetTypeStateManager;
import com.tf.cvcalc.ctrl.EditableStateManager;
import com.tf.cvcalc.ctrl.StateManager;
import com.tf.cvcalc.ctrl.ViewModeStateManager;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.ActiveWindowStateManager;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.CellEditingStateManager;
import com.tf.cvcalc.view.ui.SelectionStateManager;
import com.tf.cvcalc.view.ui.SheetProtectionStateManager;

/**
 * Defines names by using automatic range detection.
 * 
 *                             
 */
public class CreateNameAction extends CalcAction {

	/**
	 * The same text is passed to the superclass as the action's name.
	 */
	public static final String ID = "insert/name/create";

	/**
	 * An instance of this class
	 */
	public static final CreateNameAction INSTANCE = new CreateNameAction(
            new StateManager[]{EditableStateManager.INSTANCE, ActiveWindowStateManager.INSTANCE,
            ObjectInsertStateManager.INSTANCE, SheetProtectionStateManager.INSTANCE,
            SheetTypeStateManager.INSTANCE, CellEditingStateManager.INSTANCE,
            SelectionStateManager.INSTANCE, ViewModeStateManager.INSTANCE});

	/**
     * Constructs this action.
     * 
     * @param managers  the state managers of this action
     */
    public CreateNameAction(StateManager[] managers) {
    	super("insert/name/create", managers);
    }

	/**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent ae) {

    	CalcWindow window = ActiveWindowHolder.get();
		if (window == null) {
			return;
		}
        // pack sizes the dialog before it is placed relative to the window, so the placement uses
        // its final size.
        CreateNamesDialog dlg = new CreateNamesDialog(window, true);
        dlg.pack();
        dlg.setLocationRelativeTo((Component) window);
        dlg.setVisible(true);
		
    }

	/** {@inheritDoc} */
    protected String getIconPath() {
        // No icon path is given, and getTooltip likewise returns null.
        return null;
    }

    /** {@inheritDoc} */
    protected String getDescription() {
        return CalcResources.getString("ID_DESC_DEFINE_NAME_AUTOMATICALLY");
    }

    /** {@inheritDoc} */
    protected String getTooltip() {
        return null;
    }
	
	/**
	 * {@inheritDoc}
	 */
	protected String getMenuText() {
		return CalcResources.getString("ID_MENU_ITEM_NAME_CREATE");
	}

	/**
	 * {@inheritDoc}
	 */
	protected int getMnemonic() {
		// The mnemonic is the first character of the resource string, so that string must not be
		// empty or charAt throws StringIndexOutOfBoundsException.
		return CalcResources.getString("ID_MNEMONIC_MENU_INSERT_NAME_CREATE").charAt(0);
	}

    /**
     * {@inheritDoc}
     */
    public boolean isSelectable() {
        // Returns true whatever the state of the window or selection.
        return true;
    }
}
