/*
 * Holds the label, mnemonic and description of the Tools Protect menu entry, all read from
 * CalcResources. Its actionPerformed is empty, so the action itself applies no protection.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.ctrl.ActionDependency;
import com.tf.cvcalc.view.ui.ActiveWindowDependency;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.MenuDependency;
import com.tf.cvcalc.view.ui.SheetProtectionDependency;

import java.awt.event.ActionEvent;

/**
 * Does ProtectSheetAction on active sheets in a workbook
 */
public class ProtectSheetAction extends CalcAction {
	/** The user visible action name */
    public static final String ACTION_NAME = "tools/protect";
	 /**
	  * These are the same four dependency objects that FillAction lists, in the same order.
	  */
	 public static final ProtectSheetAction INSTANCE = new ProtectSheetAction(new ActionDependency[] {
		   com.tf.cvcalc.ctrl.DocumentOpenDependency.INSTANCE,
		   ActiveWindowDependency.INSTANCE,
		   MenuDependency.INSTANCE,
		   SheetProtectionDependency.INSTANCE,
		});

	 public ProtectSheetAction(ActionDependency[] dependencies) {
		 super(ACTION_NAME, dependencies);
	 }

	public void actionPerformed(ActionEvent e) {
	}
	
	protected String getIconPath() {
		return null;
	}
	
	protected String getDescription() {
		return CalcResources.getString("ID_DESC_PROTECT_SHEET");
	}
	
	protected String getTooltip() {
		return null;
	}

	protected String getMenuItemText() {
		// The menu text and the mnemonic below use separate resource keys, so the mnemonic letter
		// need not appear in the text.
		return CalcResources.getString("ID_MENU_ITEM_PROTECT");
	}
     
	protected int getMnemonic() {
        // The first character of the resource string becomes the int mnemonic; an empty value
        // would make charAt(0) throw.
        return CalcResources.getString("ID_MNEMONIC_MENU_TOOL_PROTECTION").charAt(0);
    }
}
