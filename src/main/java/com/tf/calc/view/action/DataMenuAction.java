/*
 * Supplies the text, mnemonic and description of the Data menu on the main menu bar from
 * CalcResources. Its actionPerformed is empty, so the action only carries these labels.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.ctrl.ActionDependency;
import com.tf.cvcalc.view.ui.CalcAction;

import java.awt.event.ActionEvent;

/**
 * The action for displaying the Calc Main Menu Bar menu data .
 */
public class DataMenuAction extends CalcAction {
	/** The user visible action name */
    public static final String ACTION_NAME = "data";
	/**
	 * This instance is built with a null dependency array, unlike the actions here that list their
	 * dependencies.
	 */
	public static final DataMenuAction INSTANCE = new DataMenuAction(null);

	/**
	 * Constructor.
	 */
	public DataMenuAction(ActionDependency[] dependencies) {
		super(ACTION_NAME, dependencies);
	}

	public void actionPerformed(ActionEvent e) {
	}
	
	protected String getIconPath() {
		return null;
	}
	
	protected String getDescription() {
		return CalcResources.getString("ID_DESC_OPEN_DATA_MENU");
	}
	
	protected String getTooltip() {
		return null;
	}

	protected String getMenuItemText() {
		return CalcResources.getString("ID_MENU_ITEM_DATA");
	}
	
	protected int getMnemonic() {
		// Only the first character of the resource string is used as the mnemonic, and the char
		// widens to int (for example 'D' becomes 68); an empty resource value would make charAt(0)
		// throw.
		return CalcResources.getString("ID_MNEMONIC_MENU_DATA").charAt(0);
	}
}
