/*
 * Shows the group and outline settings dialog for the active document window. actionPerformed
 * builds a GroupSettingsDialog with the window and true, sizes it, centres it over the window and
 * makes it visible. The action is enabled in edit, view, cell and outline modes. Its description,
 * menu title and mnemonic come from resources, and opensDialog reports that it opens a dialog.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.dlg.GroupSettingsDialog;
import com.tf.cvcalc.ctrl.ActionMode;
import com.tf.cvcalc.ctrl.EditMode;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.DocumentWindow;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.CellMode;
import com.tf.cvcalc.view.ui.OutlineMode;
import com.tf.cvcalc.view.ui.ViewMode;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * This class represents the action which shows the group and outline settings dialog.
 */
public class GroupOutlineSettingsAction extends CalcAction {
	public static final String NAME = "data/filter/group and outline/settings";
	/**
	 * The ststic instance.
	 */
	public static final GroupOutlineSettingsAction INSTANCE = new GroupOutlineSettingsAction(
			new ActionMode[] { EditMode.INSTANCE, ViewMode.INSTANCE, CellMode.INSTANCE, OutlineMode.INSTANCE });

	/**
	 * Constructor.
	 * 
	 * @param targetModes
	 *            the target modes.
	 */
	public GroupOutlineSettingsAction(ActionMode[] targetModes) {
		super(NAME, targetModes);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		DocumentWindow currentWindow = ActiveWindowHolder.getActiveWindow();

		// The active window is passed through without a null check, to both the dialog and the
		// positioning call.
		GroupSettingsDialog dlg = new GroupSettingsDialog(currentWindow, true);

		// pack comes before setLocationRelativeTo, because centring uses the dialog's size; an
		// unpacked dialog would be placed by its initial size.
		dlg.pack();

		dlg.setLocationRelativeTo((Component) currentWindow);
		dlg.setVisible(true);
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
		return CalcResources.getString("ID_DESC_GROUP_SET");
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
		return CalcResources.getString("ID_MENU_ITEM_GROUP_SET");
	}

	/**
	 * @return the mnemonic key for the menu item
	 */
	protected int getMnemonic() {
		return CalcResources.getString("ID_MNEMONIC_MENU_DATA_GROUP_SET").charAt(0);
	}

	public boolean opensDialog() {
		return true;
	}
}
