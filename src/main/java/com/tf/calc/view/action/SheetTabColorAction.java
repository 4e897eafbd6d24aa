/*
 * Opens the tab color dialog for the active window. The dialog is sized with pack, centered on the
 * window and then shown. The description, menu text, popup text and mnemonic come from
 * CalcResources, and there is no icon.
 */
package com.tf.calc.view.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.dlg.TabColorDialog;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;

public class SheetTabColorAction extends CalcAction {
    /**
     * The action id is held in a public static field that is not final.
     */
    public static String TAB_COLOR_ACTION_ID = "format/sheet/tab colour"; //$NON-NLS-1$
    public static SheetTabColorAction INSTANCE = new SheetTabColorAction();
    public int anchorRow;
    public int anchorColumn;

    /**
     * The base class receives the action id and no states.
     */
    public SheetTabColorAction() {
        super(TAB_COLOR_ACTION_ID, null);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent ae) {
        CalcWindow window = ActiveWindowHolder.getActiveWindow();

        // Without an active window there is no owner for the dialog, so nothing happens.
        if (window == null) {
            return;
        }

        TabColorDialog dialog = new TabColorDialog(window);
        dialog.pack();
        dialog.setLocationRelativeTo((Component)window);
        dialog.setVisible(true);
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
        return CalcResources.getString("ID_DESC_TAB_COLOR"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_SHEET_TAB_COLOR"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    protected String getPopupText() {
        return CalcResources.getString("ID_POPUP_ITEM_SHEET_TAB_COLOR"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    protected int getMnemonic() {
        // The mnemonic is the first character of the resource string for the popup menu entry.
        return CalcResources.getString("ID_MNEMONIC_POPMENU_SHEET_TAB_COLOR").charAt(0); //$NON-NLS-1$
    }
}
