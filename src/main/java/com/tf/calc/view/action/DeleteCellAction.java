/*
 * Handles the Delete Cells command by opening the insert/delete dialog in delete mode for the
 * active window. The dialog is sized, centered on the window and shown, and the book view is
 * repainted after setVisible returns. The class is a singleton with a private constructor. Its
 * popup text and mnemonic come from CalcResources, and it always reports itself as a dialog
 * invoker.
 */
package com.tf.calc.view.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import com.tf.calc.ctrl.ChartSheetState;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.dlg.InsertDeleteDialog;
import com.tf.calc.view.ui.MultipleSelectionState;
import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.CellEditModeState;
import com.tf.cvcalc.view.ui.NoDocumentState;

public class DeleteCellAction extends CalcAction{
    /**
     * field of the action name
     */
    public static final String ACTION_NAME = "DeleteCellAction"; //$NON-NLS-1$
    
    /**
     * static field of the DeleteCellAction
     */
    public static final DeleteCellAction INSTANCE = new DeleteCellAction(new ActionState[] {
        NoDocumentState.INSTANCE,          ChartSheetState.INSTANCE,       MultipleSelectionState.INSTANCE,       CellEditModeState.INSTANCE,
    });
    
    /**
     * {@inheritDoc}
     */
    private DeleteCellAction(ActionState[] states) {
        super(ACTION_NAME, states);
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent ae) {
        CalcWindow window = ActiveWindowHolder.getActiveWindow();
        
        // Without an active window there is no owner for the dialog, so nothing happens.
        if(window == null) {
            return ;
        }
        JDialog dialog = new InsertDeleteDialog(window, true, InsertDeleteDialog.MODE_DELETE);
        dialog.pack();
        dialog.setLocationRelativeTo((Component)window);
        dialog.setVisible(true);
        
        // The repaint runs after the setVisible call returns, so the view shows whatever the
        // dialog changed.
        window.getBookView().repaint();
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
        return CalcResources.getString("ID_POPUP_ITEM_DELETE"); //$NON-NLS-1$
    }
    
    protected int getMnemonic() {
        return CalcResources.getString("ID_MNEMONIC_MENU_EDIT_DELETE").charAt(0); //$NON-NLS-1$
    }
    /**
     * Always returns true, unlike InsertCellsAction, whose value can be switched with
     * setDialogInvoker.
     */
    public boolean isDialogInvoker() {
        return true;
    }
}
