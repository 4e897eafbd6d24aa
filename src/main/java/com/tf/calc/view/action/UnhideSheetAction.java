/*
 * Opens the dialog for unhiding sheets of the active workbook. actionPerformed builds an
 * UnhideSheetDialog for the active CalcWindow and its book, sizes it, centers it over the window
 * and shows it. Nothing happens when no window is active. The action reports itself always
 * enabled, and its description, menu text and mnemonic come from CalcResources.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.dlg.UnhideSheetDialog;
import com.tf.calc.view.ui.CalcViewControl;
import com.tf.calc.view.ui.SheetVisibilityControl;
import com.tf.cvcalc.ctrl.Control;
import com.tf.cvcalc.ctrl.EnabledControl;
import com.tf.cvcalc.ctrl.SelectionControl;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.EditControl;
import com.tf.cvcalc.view.ui.FormatControl;
import com.tf.cvcalc.view.ui.RowColumnControl;
import com.tf.cvcalc.view.ui.SheetControl;
import com.tf.cvcalc.view.ui.TextControl;
import com.tf.cvcalc.view.ui.ViewActionBase;
import com.tf.cvcalc.view.ui.ViewControl;

import java.awt.Component;
import java.awt.event.ActionEvent;

/** 
 * UnhideSheetAction
 */
public class UnhideSheetAction extends ViewActionBase {
    public static final String UNHIDE_SHEET_KEY = "format/sheet/unhide";

    /** instance */
    public static final UnhideSheetAction INSTANCE = new UnhideSheetAction(new Control[] {
        SelectionControl.INSTANCE,
        ViewControl.INSTANCE,
        RowColumnControl.INSTANCE,
        FormatControl.INSTANCE,
        SheetControl.INSTANCE,
        CalcViewControl.INSTANCE,
        SheetVisibilityControl.INSTANCE,
        TextControl.INSTANCE,
        EditControl.INSTANCE, 
        EnabledControl.INSTANCE });
        
    /** Creates a new instance of UnhideSheetAction */
    public UnhideSheetAction(Control[] control) {
	    super(UNHIDE_SHEET_KEY, control);
    }

    public void actionPerformed(ActionEvent ae) {
        // The active window is cast to CalcWindow because the dialog constructor takes one.
        CalcWindow calcWindow = ActiveWindowHolder.get();
        if (calcWindow != null) {
            UnhideSheetDialog dialog = new UnhideSheetDialog(calcWindow, 
                    calcWindow.getBook(), true);
            // pack runs before setLocationRelativeTo so the dialog is centered using its final
            // size.
            dialog.pack();
            dialog.setLocationRelativeTo((Component) calcWindow);
            dialog.setVisible(true);
        }
    }

    protected String getIconPath() {
        return null;
    }

    protected String getDescription() {
        return CalcResources.getString("ID_DESC_UNHIDE_SHEET");
    }

    protected String getTooltip() {
        return null;
    }

    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_SHEET_UNHIDE");
    }

    /**
     * The mnemonic is the first character of the localized menu string.
     */
    protected int getMnemonic() {
        return CalcResources.getString("ID_MNEMONIC_MENU_FORMAT_SHEET_UNHIDE").charAt(0);
    }
    
    /**
     * This action is always enabled.
     */
    public boolean isAlwaysEnabled() {
    	return true;
    }
}
