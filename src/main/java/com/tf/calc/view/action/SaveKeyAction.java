package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.view.ui.SheetTypeStateManager;
import com.tf.cvcalc.ctrl.EditableStateManager;
import com.tf.cvcalc.ctrl.StateManager;
import com.tf.cvcalc.ctrl.ViewModeStateManager;
import com.tf.cvcalc.view.ui.ActiveWindowStateManager;
import com.tf.cvcalc.view.ui.CellEditingStateManager;

/**
 * Save action bound to the save key; the actual work is forwarded to the shared SAVE_KEY toolbar
 * action.
 */
public class SaveKeyAction extends BaseSaveAction {

	public static final String ID = "file/savekey";

	/**
	 * An instance of this class
	 */
	public static final SaveKeyAction INSTANCE = new SaveKeyAction("file/savekey", new StateManager[]{
        EditableStateManager.INSTANCE, ActiveWindowStateManager.INSTANCE, SheetTypeStateManager.INSTANCE,
        SheetTypeStateManager.INSTANCE, CellEditingStateManager.INSTANCE, ViewModeStateManager.INSTANCE});

	/**
     * Constructs this action.
     * 
     * @param id  an ID having trigger keys
     * @param managers  the state managers of this action
     */
    public SaveKeyAction(String id, StateManager[] managers) {
    	super(id, managers);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        super.actionPerformed(ae);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void performAction(ActionEvent ae) {
        // The same event is passed on, so the toolbar action sees the original source.
        ToolbarActions.SAVE_KEY.actionPerformed(ae);
	}

	/**
     * Invoke the save_key_action.
     */
    protected static void invokeSave() {
        // Passes a null event because there is no triggering source to report.
        ToolbarActions.SAVE_KEY.actionPerformed(null);
	}
}
