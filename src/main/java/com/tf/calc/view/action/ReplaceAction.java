/*
 * Opens the replace dialog for the active window's book view. If a cell is being edited, the
 * inline editor's edit is committed first. When that commit throws, the exception goes to the
 * view's handler and no dialog is shown. The icon path depends on the current locale, and
 * isAlwaysEnabled reports true.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetPane;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.ChartState;
import com.tf.common.i18n.LocaleManager;
import com.tf.cvcalc.ctrl.ActionOwner;
import com.tf.cvcalc.ctrl.BookState;
import com.tf.cvcalc.ctrl.MacroState;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.BaseAction;
import com.tf.cvcalc.view.ui.CellEditState;
import com.tf.cvcalc.view.ui.PreviewState;
import com.tf.cvcalc.view.ui.ProtectionState;
import com.tf.cvcalc.view.ui.SharingState;
import com.tf.cvcalc.view.ui.WindowState;

import java.awt.event.ActionEvent;
import java.util.Locale;

public class ReplaceAction extends BaseAction {
    public static final String REPLACE_ID = "edit/replace";
    /**
     * Shared instance registered under REPLACE_ID with its owner states.
     */
    public static final ReplaceAction REPLACE =
        new ReplaceAction(new ActionOwner[] {
                              BookState.INSTANCE, WindowState.INSTANCE,
                              PreviewState.INSTANCE, CellEditState.INSTANCE,
                              ChartState.INSTANCE, ProtectionState.INSTANCE,
                              SharingState.INSTANCE, MacroState.INSTANCE
                          });

    /**
     * Constructor
     */
    public ReplaceAction(ActionOwner[] ownerIds) {
        super(REPLACE_ID, ownerIds);
    }

    protected int getMnemonic() {
        return CalcResources.getString("ID_MNEMONIC_MENU_EDIT_REPLACE").charAt(
            0);
    }

    public void actionPerformed(ActionEvent ae) {
		CalcWindow window = ActiveWindowHolder.getActiveWindow();

		if(window != null) {
	        CalcBookView calcView = window.getBookView();
			CalcSheetPane pane = calcView.getCalcSheetPane();
	
			// The pending inline edit is committed before the dialog opens.
			if (calcView.isEditing()) {
	            try {
	            	pane.getInlineEditor().commitEdit();
	            } catch (Exception e) {
	            	// On a failed commit, the view handles the exception and the action stops
	            	// there, without repainting or opening the dialog.
	            	calcView.handleException(e);
	            	return;
	            }
			}
	        calcView.repaint();
			calcView.showReplaceDialog();
	        calcView.requestFocus();
		}
    }

    protected String getDescription() {
        return CalcResources.getString("ID_DESC_REPLACE");
    }

    protected String getTooltip() {
        return CalcResources.getString("ID_TOOLTIPS_REPLACE");
    }

    protected String getIconPath() {
		// equals with Locale.KOREA matches only that exact locale. Any other locale, including a
		// Korean one without that exact country setting, gets the default icon.
		if (LocaleManager.getLocale().equals(Locale.KOREA))
			return "com/tf/calc/view/images/calc_Replace_18_kr.png";
		else
    		return "com/tf/calc/view/images/calc_Replace_18.png";
    }

    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_REPLACE");
    }

    /**
     * Returns true unconditionally, whatever state the owners report.
     */
    public boolean isAlwaysEnabled() {
        return true;
    }
}
