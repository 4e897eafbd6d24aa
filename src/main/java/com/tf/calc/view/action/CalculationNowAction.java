/*
 * Recalculates the active workbook on demand and refreshes its view. actionPerformed only
 * delegates to the static calculateNow, which other code can also call directly. calculateNow asks
 * the book's calculator to recalculate and shows any CalcException on the sheet view. It fires a
 * "miscModified" property change only when recalculation reports changed contents, then always
 * revalidates and repaints the book view.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.exception.CalcException;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.MainBeans;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * A Calculation Now Action.
 */
public class CalculationNowAction extends com.tf.cvcalc.view.ui.CalcNamedAction {

	public static final String NAME = "CalculationNowAction";

	public static final CalculationNowAction INSTANCE = new CalculationNowAction(
			new com.tf.cvcalc.ctrl.StateGroup[]{
					com.tf.cvcalc.ctrl.DocumentState.INSTANCE, com.tf.cvcalc.view.ui.ApplicationState.INSTANCE
			});

	public CalculationNowAction(com.tf.cvcalc.ctrl.StateGroup[] stateGroups) {
		super(NAME, stateGroups);
	}

	@Override
	protected String getIconPath() {
		return null;
	}

	@Override
	protected String getDescription() {
		return null;
	}

	@Override
	protected String getToolTip() {
		return null;
	}

	@Override
	protected int getMnemonic() {
		// The F9 key code is the mnemonic.
		return KeyEvent.VK_F9;
	}

	@Override
	protected String getMenuText() {
		return null;
	}

	public void actionPerformed(ActionEvent e) {
		calculateNow();
	}

	public static void calculateNow() {
		CalcFrame mainBean = MainBeans.getActive();
		// With no active frame the call does nothing at all.
		if (mainBean != null) {
			CalcBook book = mainBean.getBook();

			boolean contentsModified = false;

			// contentsModified stays false when recalculate throws, so a failed recalculation
			// shows its error and repaints but never fires the modification event.
			try {
				contentsModified = book.getCalculator().recalculate();
			} catch (CalcException e) {
				CalcSheetView mainSheetView = mainBean
						.getBookView().getSheetView();
				mainSheetView.showCalcError(e);
			}

			BookView bookView = mainBean.getBookView();
			if (contentsModified) {
				bookView.propertyChange(new CalcPropertyChangeEvent(
						mainBean, "miscModified", null, null));
			}
			bookView.revalidate();
			bookView.repaint();
		}
	}

}
