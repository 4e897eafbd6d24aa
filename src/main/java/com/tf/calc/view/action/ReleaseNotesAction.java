/*
 * Opens help topic 102 through the shared HelpManager, with the active window as the parent
 * component. The command does nothing when no window is active. Only the menu text and mnemonic
 * come from resources, while the icon, description and popup text are null.
 */
package com.tf.calc.view.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import com.tf.common.manager.HelpManager;
import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.SpreadsheetWindow;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.NoDocumentState;

import com.tf.calc.doc.CalcResources;

public class ReleaseNotesAction extends CalcAction {
    public static final String ACTION_NAME = "ReleaseNotesAction"; //$NON-NLS-1$

    /**
     * The shared instance is built with the NoDocumentState state.
     */
    public static final ReleaseNotesAction INSTANCE = new ReleaseNotesAction(new ActionState[] {
        NoDocumentState.INSTANCE,
    });

    /**
     * {@inheritDoc}
     */
    public ReleaseNotesAction(ActionState[] states) {
        super(ACTION_NAME, states);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        SpreadsheetWindow window = ActiveWindowHolder.getActiveWindow();
        
        if (window != null) {
            HelpManager.getInstance().showHelp((Component)window, 102);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected String getIconPath() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    protected String getDescription() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    protected String getPopupText() {
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getMenuText() {
    	return CalcResources.getString("ID_MENU_ITEM_RELEASE_NOTE");    //$NON-NLS-1$
    }
    
    /**
     * The mnemonic is the first character of the resource string.
     */
    protected int getMnemonic() {
	    return CalcResources.getString("ID_MNEMONIC_MENU_HELP_RELEASENOTE").charAt(0); //$NON-NLS-1$
	}
}
