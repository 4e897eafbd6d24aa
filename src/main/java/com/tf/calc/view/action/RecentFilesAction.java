/*
 * Registers a menu action under the file/recent files ID, with its enabling conditions,
 * description, menu text and mnemonic; it supplies no icon and no popup text. It is enabled only
 * with an open calc window, no cell editing, no print preview and no modal dialog. Unlike the
 * editing actions, it does not require an editable document or sheet.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.ui.CalcWindowCondition;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.NoModalCondition;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.NotPreviewCondition;
import com.tf.cvcalc.view.ui.WindowOpenCondition;

public class RecentFilesAction extends CalcAction {
    public static final String ID = "file/recent files";
    /**
     * Shared instance that carries the conditions named above.
     */
    public static final RecentFilesAction INSTANCE = new RecentFilesAction(new ActionCondition[] {
       WindowOpenCondition.INSTANCE,
       NotEditingCondition.INSTANCE,
       NotPreviewCondition.INSTANCE,
       CalcWindowCondition.INSTANCE,
       NoModalCondition.INSTANCE });
    
    public RecentFilesAction(ActionCondition[] vals) {
        super(ID, vals);
    }
    
    /**
     * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        
    }
    
    /**
     * @see CalcAction#getIconPath()
     */
    protected String getIconPath() {
        // A null icon path gives the entry no icon.
        return null;
    }
    
    /**
     * @see CalcAction#getDescription()
     */
    protected String getDescription() {
        return CalcResources.getString("ID_DESC_OPEN_RECENT_FILES");
    }
    
    /**
     * @see CalcAction#getPopupText()
     */
    protected String getPopupText() {
        // A null popup text gives the action no popup menu entry.
        return null;
    }
    
    /**
     * @see CalcAction#getMenuText()
     */
    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_RECENT_FILES");
    }
    
    /**
     * @see CalcAction#getMnemonicKey()
     */
    protected int getMnemonicKey() {
        // The mnemonic is the first character of the resource text.
        return CalcResources.getString("ID_MNEMONIC_MENU_FILE_RECENTFILE").charAt(0);
    }
}
