/*
 * Opens the support feedback flow for the active calculation window. actionPerformed calls
 * SupportManager with the window as parent component and the code 105, and does nothing when no
 * window is active. The menu title and mnemonic come from resources, and opensDialog reports that
 * a dialog follows.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcWindow;
import com.tf.common.manager.SupportManager;
import com.tf.cvcalc.ctrl.ActionMode;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.ViewMode;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class FeedBackAction extends CalcAction {
	public static final String NAME = "FeedBackAction";
	/**
	 * The ststic instance.
	 */
	public static final FeedBackAction INSTANCE = new FeedBackAction(new ActionMode[] { ViewMode.INSTANCE });

	/**
	 * Constructor.
	 * 
	 * @param targetModes
	 *            the target modes.
	 */
	public FeedBackAction(ActionMode[] targetModes) {
		super(NAME, targetModes);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		CalcWindow window = ActiveWindowHolder.getActiveWindow();

		if (window != null) {
			// The window is passed as the parent component for whatever SupportManager opens.
			SupportManager.getInstance().open((Component) window, 105);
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
		return null;
	}

	/**
	 * @return the menu title for this cmd
	 */
	protected String getMenuTitle() {
		return CalcResources.getString("ID_MENU_ITEM_SEND_FEEDBACK");
	}

	/**
	 * @return the mnemonic key for the menu item
	 */
	protected int getMnemonic() {
		// The mnemonic is the first character of the resource string.
		return CalcResources.getString("ID_MNEMONIC_MENU_HELP_FEEDBACK").charAt(0);
	}

	public boolean opensDialog() {
		return true;
	}

}
