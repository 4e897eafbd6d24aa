/*
 * An action that applies a date style through the active window's sheet view and then asks for
 * focus on the book view. It returns early when no window is active. Its icon, description and
 * tooltip getters all return null, and its shared instance lists three dependency objects.
 */
package com.tf.calc.view.action;

import com.tf.calc.ctrl.CellEditDependency;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionDependency;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.ActiveWindowDependency;
import com.tf.cvcalc.view.ui.CalcAction;

import java.awt.event.ActionEvent;

/**
 * Does Date Style action on sheets in a workbook
 * 
 */
public class DateStyleAction extends CalcAction {

    /** The user visible action name */
    public static final String ACTION_NAME = "DateStyleAction";
	 public static final DateStyleAction INSTANCE = new DateStyleAction(new ActionDependency[] {
		   com.tf.cvcalc.ctrl.DocumentOpenDependency.INSTANCE,
		   ActiveWindowDependency.INSTANCE,
		   CellEditDependency.INSTANCE,
		});

	 public DateStyleAction(ActionDependency[] dependencies) {
		 super(ACTION_NAME, dependencies);
	 }
	 
	protected String getIconPath() {
		return null;
	}
	
	protected String getDescription() {
		return null;
	}
	
	protected String getTooltip() {
		return null;
	}
	 
	public void actionPerformed(ActionEvent e) {
		CalcWindow w = ActiveWindowHolder.getActiveWindow();
		
		// The early return keeps the view lookups below from running on a null window.
		if(w == null){
			return;
		}
		
		CalcBookView bv = w.getBookView();
		CalcSheetView sv = bv.getSheetView();
        // CalcSheetView.applyDateStyle does the formatting; this method only locates the view and
        // moves focus back to the book view afterward.
        sv.applyDateStyle();
		
		bv.requestFocus();
	}		
}
