/*
 * Sets the status bar's result type to NONE on the active window. It finds the component named
 * StatusBar inside the window's frame and calls setResultType on it. Without an active window
 * nothing happens. The action has no icon or description; its tooltip and mnemonic come from
 * popup-menu resources.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.StatusBar;
import com.tf.cvcalc.ctrl.ActionDependency;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.ActiveWindowDependency;
import com.tf.cvcalc.view.ui.CalcAction;

import java.awt.event.ActionEvent;

/**
 * Sets the status bar result type to none.
 */
public class StatusNoneAction extends CalcAction {
	
	/** The user visible action name */
    public static final String ACTION_NAME = "StatusNoneAction";
	/**
	 * Its only dependency is an active window; the document-open dependency that the other actions
	 * list is absent here.
	 */
	public static final StatusNoneAction INSTANCE = new StatusNoneAction(new ActionDependency[] {
		ActiveWindowDependency.INSTANCE
	});


	/**
	 * Constructor.
	 */
	public StatusNoneAction(ActionDependency[] dependencies) {
		super(ACTION_NAME, dependencies);
	}


	public void actionPerformed(ActionEvent e) {
		CalcWindow w = ActiveWindowHolder.getActiveWindow();
		if (w != null) {
			// The lookup is by component name, so the cast works only if the component registered
			// under that name is a StatusBar.
			StatusBar sb = (StatusBar)ViewUtils.findComponent(w.getFrame(), "StatusBar");
			// Per the class comment, result type StatusBar.NONE means none.
			sb.setResultType(StatusBar.NONE);
		}
	}

	
	/**
	 * @see com.tf.cvcalc.view.ui.CalcAction#getIconPath()
	 */
	protected String getIconPath() {
		return null;
	}
	
	/**
	 * @see com.tf.cvcalc.view.ui.CalcAction#getDescription()
	 */
	protected String getDescription() {
		return null;
	}

	/**
	 * @see com.tf.cvcalc.view.ui.CalcAction#getTooltip()
	 */
	protected String getTooltip() {
		// The tooltip reuses the popup item's text, so the hover text matches the menu label.
		return CalcResources.getString("ID_POPUP_ITEM_NONE");
	}
	
	/**
	 * @see com.tf.cvcalc.view.ui.CalcAction#getMnemonic()
	 */
	protected int getMnemonic() {
        // The first character of the resource string is the mnemonic, widened to int; an empty
        // value would make charAt(0) throw.
        return CalcResources.getString("ID_MNEMONIC_POPMENU_STATUS_NONE").charAt(0);
    }
}
