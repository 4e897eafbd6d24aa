/*
 * Carries the label, mnemonic and description of the Edit Fill menu entry, all read from
 * CalcResources. Its actionPerformed is empty, so invoking it changes nothing. The shared instance
 * lists four dependency objects, including menu and sheet-protection ones.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.ctrl.ActionDependency;
import com.tf.cvcalc.view.ui.ActiveWindowDependency;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.MenuDependency;
import com.tf.cvcalc.view.ui.SheetProtectionDependency;

import java.awt.event.ActionEvent;

public class FillAction extends CalcAction {

	 /** The user visible action name */
    public static final String ACTION_NAME = "edit/fill";
	 public static final FillAction INSTANCE = new FillAction(new ActionDependency[] {
		   com.tf.cvcalc.ctrl.DocumentOpenDependency.INSTANCE,
		   ActiveWindowDependency.INSTANCE,
		   MenuDependency.INSTANCE,
		   SheetProtectionDependency.INSTANCE,
		});

	 public FillAction(ActionDependency[] dependencies) {
		 super(ACTION_NAME, dependencies);
	 }
	 	
	public void actionPerformed(ActionEvent e) {
	}

	protected String getIconPath() {
		return null;
	}
	
	protected String getDescription() {
		return CalcResources.getString("ID_DESC_FILL");
	}
	
	protected String getTooltip() {
		return null;
	}

	protected String getMenuItemText() {
		return CalcResources.getString("ID_MENU_ITEM_FILL");
	}
	
	protected int getMnemonic() {
		// The mnemonic is the first character of the resource string, widened to int; an empty
		// value would make charAt(0) throw.
		return CalcResources.getString("ID_MNEMONIC_MENU_EDIT_FILL").charAt(0);
	}
}
