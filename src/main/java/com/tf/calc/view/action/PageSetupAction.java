package com.tf.calc.view.action;

import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.dlg.PageSetupDialog;
import com.tf.calc.view.ui.CalcViewDependency;
import com.tf.cvcalc.ctrl.ActionDependency;
import com.tf.cvcalc.ctrl.EditModeDependency;
import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.ui.ActiveWindowDependency;
import com.tf.cvcalc.view.ui.MenuDependency;
import com.tf.cvcalc.view.ui.PrintableDependency;
import com.tf.cvcalc.view.ui.SheetViewDependency;

/**
 * Does Page Setup action on sheets in a workbook
 * 
 */
public class PageSetupAction extends com.tf.cvcalc.view.action.DialogAction {

    /** The user visible action name */
    public static final String ACTION_NAME = "file/page setup";
	 /**
	  * Shared instance. It carries the full set of checks: open document, active window, printable
	  * content, sheet view, calc view, menu and edit mode.
	  */
	 public static final PageSetupAction INSTANCE = new PageSetupAction(new ActionDependency[] {
		   com.tf.cvcalc.ctrl.DocumentOpenDependency.INSTANCE,
		   ActiveWindowDependency.INSTANCE,
		   PrintableDependency.INSTANCE,
		   SheetViewDependency.INSTANCE,
		   CalcViewDependency.INSTANCE,
		   MenuDependency.INSTANCE,
		   EditModeDependency.INSTANCE
		});

	 protected PageSetupAction(ActionDependency[] dependencies) {
		 super(dependencies);
	 }
	 
	/**
	 * @see com.tf.cvcalc.view.action.DialogAction#createDialog(com.tf.cvcalc.view.BookWindow)
	 * @param window the window the dialog is created for
	 * @return the page setup dialog
	 */
	protected com.tf.cvcalc.view.dlg.CalcDialog createDialog(BookWindow window) {
        // The cast requires the active window to be a CalcWindow, or a ClassCastException is
        // thrown. The same window is also passed as a plain BookWindow.
        return new PageSetupDialog((CalcWindow) window, window, true);
	}    
}
