/*
 * Stands for the Insert menu itself and has no action of its own. Its empty actionPerformed leaves
 * it as a carrier for the menu title, description and mnemonic read from resources. INSTANCE
 * passes null target modes to CalcAction instead of a mode list.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.ctrl.ActionMode;
import com.tf.cvcalc.view.ui.CalcAction;

import java.awt.event.ActionEvent;

public class InsertMenuAction extends CalcAction {
	public static final String NAME = "insert";
	/**
	 * The ststic instance.
	 */
	public static final InsertMenuAction INSTANCE = new InsertMenuAction(null);

	/**
	 * Constructor.
	 * 
	 * @param targetModes
	 *            the target modes.
	 */
	public InsertMenuAction(ActionMode[] targetModes) {
		super(NAME, targetModes);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * @return the icon path of this command
	 */
	protected String getIconPath() {
		return null;
	}

	/**
	 * @return the description of this command
	 */
	protected String getDescription() {
		return CalcResources.getString("ID_DESC_OPEN_INSERT_MENU");
	}

	/**
	 * @return the tool tip for this command
	 */
	protected String getToolTip() {
		return null;
	}

	/**
	 * @return the menu title for this cmd
	 */
	protected String getMenuTitle() {
		return CalcResources.getString("ID_MENU_ITEM_INSERT");
	}

	/**
	 * @return the mnemonic key for the menu item
	 */
	protected int getMnemonic() {
		return CalcResources.getString("ID_MNEMONIC_MENU_INSERT").charAt(0);
	}
}
