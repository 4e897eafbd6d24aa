/*
 * An action that runs the sheet view's autoSum on the active window and then asks for focus on the
 * book view. It does nothing when no window is active. A shared INSTANCE is built with seven
 * dependency objects, which the CalcAction superclass receives along with the action name. The
 * icon path, description and tooltip come from the overridden getters.
 */
package com.tf.calc.view.action;

import com.tf.calc.ctrl.CellEditDependency;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.CalcViewDependency;
import com.tf.cvcalc.ctrl.ActionDependency;
import com.tf.cvcalc.ctrl.EditModeDependency;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.ActiveWindowDependency;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.SelectionDependency;
import com.tf.cvcalc.view.ui.SheetViewDependency;

import java.awt.event.ActionEvent;

/**
 * Does AutoSum action on sheets in a workbook
 */
public class AutoSumAction extends CalcAction {
    /** The user visible action name */
    public static final String ACTION_NAME = "AutoSumAction";
    /**
     * The shared instance's dependency array is fixed when the class loads and is passed unchanged
     * to the superclass constructor.
     */
    public static final AutoSumAction INSTANCE = new AutoSumAction(new ActionDependency[] {
        com.tf.cvcalc.ctrl.DocumentOpenDependency.INSTANCE,
        ActiveWindowDependency.INSTANCE,
        CellEditDependency.INSTANCE,
        SelectionDependency.INSTANCE,
        SheetViewDependency.INSTANCE,
        CalcViewDependency.INSTANCE,
        EditModeDependency.INSTANCE,
    });

    public AutoSumAction(ActionDependency[] dependencies) {
        super(ACTION_NAME, dependencies);
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // This is null when no calc window is active, and then the action has no effect.
        CalcWindow w = ActiveWindowHolder.getActiveWindow();

        if (w != null) {
            CalcBookView bv = w.getBookView();
            CalcSheetView sv = bv.getSheetView();
            // CalcSheetView.autoSum does the summing; this method only finds the sheet view to
            // call and then moves focus.
            sv.autoSum();
            // Focus is requested only after autoSum has returned, so keyboard input goes to the
            // book view rather than to the component that fired the event.
            bv.requestFocus();
        }
    }

    /**
     * @see com.tf.cvcalc.view.ui.CalcAction#getIconPath()
     */
	protected String getIconPath() {
		// This is a classpath-relative resource path for the icon image, not a file-system path.
		return "com/tf/calc/view/images/calc_AutoSum_18.png";
	}
	
	/**
	 * @see com.tf.cvcalc.view.ui.CalcAction#getDescription()
	 */
	protected String getDescription() {
		return CalcResources.getString("ID_DESC_AUTOSUM");
	}

	/**
	 * @see com.tf.cvcalc.view.ui.CalcAction#getTooltip()
	 */
	protected String getTooltip() {
		return CalcResources.getString("ID_TOOLTIPS_AUTOSUM");
	}
}
