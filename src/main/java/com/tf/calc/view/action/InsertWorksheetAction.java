/*
 * Adds a worksheet to the book shown in the active window when the action is triggered. It is
 * enabled only when all the conditions in INSTANCE hold: an editable document, an open calc window
 * with a visible and editable sheet, no cell editing, no print preview and no modal dialog.
 * actionPerformed leaves the insertion itself to the book view and then gives keyboard focus back
 * to it. The other methods supply the icon path and the localized description, plus the texts and
 * mnemonics for the menu and the popup menu.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.CalcWindowCondition;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.DocumentEditableCondition;
import com.tf.cvcalc.ctrl.NoModalCondition;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.NotPreviewCondition;
import com.tf.cvcalc.view.ui.SheetEditableCondition;
import com.tf.cvcalc.view.ui.SheetVisibleCondition;
import com.tf.cvcalc.view.ui.WindowOpenCondition;

/**
 * "InsertWorksheet" action listener class. 
 */
public class InsertWorksheetAction extends CalcAction {
    /**
     * ID
     */
    public static final String ID = "insert/worksheet";
    
    /**
     * Shared instance
     */
    public static final InsertWorksheetAction INSTANCE = 
            new InsertWorksheetAction(new ActionCondition[] {
       DocumentEditableCondition.INSTANCE,
       WindowOpenCondition.INSTANCE,
       NotEditingCondition.INSTANCE,
       NotPreviewCondition.INSTANCE,
       CalcWindowCondition.INSTANCE,
       SheetEditableCondition.INSTANCE,
       SheetVisibleCondition.INSTANCE,
       NoModalCondition.INSTANCE });
    
    /**
     * Takes the enabling conditions; INSTANCE passes the set listed above.
     */
    public InsertWorksheetAction(ActionCondition[] vals) {
        super(ID, vals);
    }
    
    /**
     * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        CalcWindow cw = ActiveWindowHolder.getActiveWindow();
        
        // With no active window the action does nothing.
        if(cw != null) {
            CalcBookView view = cw.getBookView();
            view.insertWorksheet();
            // Focus goes back to the book view, so keyboard input reaches the sheet after the
            // insertion.
            cw.getBookView().requestFocus();
        }
    }
    
    /**
     * @see CalcAction#getIconPath()
     */
    protected String getIconPath() {
        // Classpath resource path of the toolbar and menu icon.
        return "com/tf/calc/view/images/calc_InsertWorksheet_18.png";
    }
    
    /**
     * @see CalcAction#getDescription()
     */
    protected String getDescription() {
        return CalcResources.getString("ID_DESC_INSERT_SHEET");
    }
    
    /**
     * @see CalcAction#getPopupText()
     */
    protected String getPopupText() {
        return CalcResources.getString("ID_POPUP_ITEM_INSERT_SHEET");
    }
    
    /**
     * @see CalcAction#getMenuText()
     */
    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_INSERT_SHEET");
    }
    
    /**
     * @see CalcAction#getMnemonicKey()
     */
    protected int getMnemonicKey() {
        return CalcResources.getString("ID_MNEMONIC_MENU_INSERT_SHEET").charAt(0);
    }
    
    /**
     * @see CalcAction#getPopupMnemonicKey()
     */
    protected int getPopupMnemonicKey() {
        // The popup menu's mnemonic comes from a resource key of its own, separate from the main
        // menu's.
        return CalcResources.getString("ID_MNEMONIC_POPMENU_INSERTSHEET").charAt(0);
    }
}
