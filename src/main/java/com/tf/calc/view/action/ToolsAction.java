/*
 * Supplies the label, description and mnemonic for the Tools entry from CalcResources. Performing
 * the action changes nothing.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.view.ui.CalcAction;

public class ToolsAction extends CalcAction {

    public static final String ACTION_NAME = "tools"; //$NON-NLS-1$
    /**
     * The shared instance is built with no states.
     */
    public static final ToolsAction INSTANCE = new ToolsAction(null);

    /**
     * {@inheritDoc}
     */
    public ToolsAction(ActionState[] states) {
        super(ACTION_NAME, states);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent ae) {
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
        return CalcResources.getString("ID_DESC_OPEN_TOOLS_MENU"); //$NON-NLS-1$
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
        return CalcResources.getString("ID_MENU_ITEM_TOOLS"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    protected int getMnemonic() {
        // The mnemonic is the first character of the resource string.
        return CalcResources.getString("ID_MNEMONIC_MENU_TOOL").charAt(0); //$NON-NLS-1$
    }
}
