package com.tf.calc.view.action;

import com.tf.calc.ctrl.CalcApplication;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.util.CalcViewUtils;
import com.tf.cvcalc.ctrl.ActionDependency;
import com.tf.cvcalc.ctrl.EditModeDependency;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.ui.ActiveWindowDependency;
import com.tf.cvcalc.view.ui.CalcAction;

import java.awt.event.ActionEvent;

/**
 * Does insert toggle action on sheets in a workbook
 * 
 */
public class InsertToggleAction extends CalcAction {

    /** The user visible action name */
    public static final String ACTION_NAME = "InsertToggleAction";
	 public static final InsertToggleAction INSTANCE = new InsertToggleAction(new ActionDependency[] {
		   com.tf.cvcalc.ctrl.DocumentOpenDependency.INSTANCE,
		   ActiveWindowDependency.INSTANCE,
		   EditModeDependency.INSTANCE,
		});

	 /**
	  * Private constructor, so INSTANCE is the only instance.
	  */
	 private InsertToggleAction(ActionDependency[] dependencies) {
		 super(ACTION_NAME, dependencies);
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
		return null;
	}
	
	/**
	 * Handles ActionEvent. When an action event is fired, this method is called.
	 *  
	 * @param  e ActionEvent the event fired
	 */
	public void actionPerformed(ActionEvent e) {
		// The window is used as a plain BookWindow. Only its book view is cast to CalcBookView.
		BookWindow cw = ActiveWindowHolder.getActiveWindow();
				
		if (cw == null) {
			return;
		}
		
		CalcBookView bv = cw.getBookView();

		CalcSheetView sv = bv.getSheetView();
		Sheet s = sv.getSheet();
		
		CellSelection r = s.getCellSelection();
		
		// Checked first. A protected active range stops the toggle silently, without any message.
		if (r.getActiveRange().isProtected(s)) {
			// The active cell is protected and sheet is protected.
			return;
		}			
		
		// When cell protection is enabled, a locked active cell shows the locked-cell message and
		// stops the toggle.
		if (CalcApplication.cellProtection.isEnabled()) {			
			int row = r.getActiveRow();
			int col = r.getActiveColumn();
			
			if (s.getCell(row, col).isLocked()) {
				CalcViewUtils.showLockedCellMessage(bv.getBook());
				return;
			}
		}
		
		// Reached only when neither protection check returned.
		CalcViewUtils.toggleInsertMode(e, bv, sv);
	}
}
