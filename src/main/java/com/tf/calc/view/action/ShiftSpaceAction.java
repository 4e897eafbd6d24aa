/*
 * Routes shift-space to one of two shared action instances, depending on whether the book view is
 * in edit mode, and passes the same event on.
 */
package com.tf.calc.view.action;

import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.ctrl.ActionOwner;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.action.CellShiftSpaceAction;
import com.tf.cvcalc.view.ui.BaseAction;
import com.tf.cvcalc.view.ui.WindowState;

import java.awt.event.ActionEvent;

/**
 * Dispatches shift-space to the text handler while a cell is being edited,
 * otherwise to the cell handler.
 */
public class ShiftSpaceAction extends BaseAction {
	public final static String SHIFT_SPACE_ID = "ShiftSpaceAction";
	/**
	 * With the constructor private, this field holds the only instance; its single owner is
	 * WindowState.
	 */
	public final static ShiftSpaceAction SHIFT_SPACE = new ShiftSpaceAction(new ActionOwner[]{WindowState.INSTANCE});
	
	private ShiftSpaceAction(ActionOwner[] owner) {
		super(SHIFT_SPACE_ID, owner);
	}
	
	/**
	 * No tooltip, description or icon is provided for this action.
	 */
	protected String getTooltip() {
		return null;
	}
	
	protected String getDescription() {
		return null;
	}
	
	protected String getIconPath() {
		return null;
	}
	
	/**
	 * Does nothing when no window is active.
	 */
	public void actionPerformed(ActionEvent ae) {
		
		BookWindow window = ActiveWindowHolder.getActiveWindow();
		
		if (window == null) {
			return;
		}
		
		CalcBookView calcView = window.getBookView();
		// Text Shift Space Action.
		if (calcView.isEditing()) {
			TextShiftSpaceAction.TEXT_SHIFT_SPACE.actionPerformed(ae);
		} else { // Shift Space Action (Cell)
			CellShiftSpaceAction.SHIFT_SPACE.actionPerformed(ae);
		}
	}
}
