/*
 * Switches the status-bar summary of the active window to StatusBar.AVERAGE. actionPerformed looks up the
 * component named "StatusBar" in the window's frame and sets its summary type. The action is
 * registered only for ViewMode. Its tooltip and mnemonic come from resources, and it has no icon
 * or description.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.StatusBar;
import com.tf.cvcalc.ctrl.ActionMode;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.ViewMode;

import java.awt.event.ActionEvent;

public class StatusAverageAction extends CalcAction {
	public static final String NAME = "StatusAverageAction";

	/**
	 * The ststic instance.
	 */
	public static final StatusAverageAction INSTANCE = new StatusAverageAction(new ActionMode[] {ViewMode.INSTANCE});
	
	/**
	 * Constructor.
	 * 
	 * @param targetModes
	 *            the target modes.
	 */
	public StatusAverageAction(ActionMode[] targetModes) {
		super(NAME, targetModes);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// With no active window the action does nothing. The status bar is found by component
		// name, so it must be registered under "StatusBar".
		CalcWindow window = ActiveWindowHolder.getActiveWindow();
		if (window != null) {
			StatusBar statusBar = (StatusBar) ViewUtils.findComponent(window.getFrame(), "StatusBar");
			statusBar.setSummaryType(StatusBar.AVERAGE);
		}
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
		return null;
	}

	/**
	 * @return the tool tip for this command
	 */
	protected String getToolTip() {
		return CalcResources.getString("ID_POPUP_ITEM_AVERAGE");
	}

	/**
	 * @return the mnemonic key for the menu item
	 */
	protected int getMnemonic() {
		return CalcResources.getString("ID_MNEMONIC_POPMENU_STATUS_AVERAGE").charAt(0);
	}
	
}
