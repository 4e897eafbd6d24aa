/*
 * Action that asks the active book view's edit controller to apply the exponent style and then
 * returns focus to the book view. When no window is active it does nothing. Its shared instance
 * uses three state managers, and it supplies no icon, description or tooltip.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.ctrl.TextFormatStateManager;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.EditableStateManager;
import com.tf.cvcalc.ctrl.StateManager;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.ActiveWindowStateManager;
import com.tf.cvcalc.view.ui.CalcAction;

/**
 * Apply the exponent style to the selected cell.
 *                             
 */
public class ExponentStyleAction extends CalcAction {

	public static final String ID = "ExponentStyleAction";

	/**
	 * An instance of this class
	 */
	public static final ExponentStyleAction INSTANCE = new ExponentStyleAction(new StateManager[]{
        EditableStateManager.INSTANCE, ActiveWindowStateManager.INSTANCE, TextFormatStateManager.INSTANCE});

	/**
     * Constructs this action.
     * 
     * @param managers  the state managers of this action
     */
    public ExponentStyleAction(StateManager[] managers) {
    	super("ExponentStyleAction", managers);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent ae) {
		CalcWindow window = ActiveWindowHolder.get();
		if (window == null)
			return;
    
		CalcBookView bookView = window.getBookView();
    
    	// All formatting work is left to the edit controller; no undo edit is created or posted in
    	// this method.
    	bookView.getEditController().applyExponentStyle();
    	// Focus is requested only after the style has been applied.
    	bookView.requestFocus();
    }
    
    /** {@inheritDoc} */
    protected String getIconPath() {
        // This getter, and the two below it, return null.
        return null;
    }

    /** {@inheritDoc} */
    protected String getDescription() {
        return null;
    }

    /** {@inheritDoc} */
    protected String getTooltip() {
    	return null;
    }
}
