/*
 * Switches the active window's status bar to one of its functions, chosen by a fixed index. The
 * status bar is found by component name inside the window's frame, and selectFunction receives StatusBar.SUM.
 * Only an open window is needed to enable the action. The popup text and mnemonic come from
 * resources, while the icon and description are null.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.StatusBar;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.WindowOpenCondition;

/**
 * "Sum" action listener class. 
 */
public class StatusSumAction extends CalcAction {
    /**
     * ID
     */
    public static final String ID = "StatusSumAction";
    
    /**
     * Shared instance
     */
    public static final StatusSumAction INSTANCE = new StatusSumAction(new ActionCondition[] {
       WindowOpenCondition.INSTANCE,
    });
    
    public StatusSumAction(ActionCondition[] vals) {
        super(ID, vals);
    }
    
    /**
     * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        CalcWindow cw = ActiveWindowHolder.getActiveWindow();
        if (cw != null) {
            // The lookup depends on the status bar component carrying exactly this name.
            final String statusBarName = "StatusBar";
            StatusBar statusBar = (StatusBar) ViewUtils.findComponent(cw.getFrame(), statusBarName);
            // The index StatusBar.SUM is passed unchanged; the StatusBar decides what it selects.
            statusBar.selectFunction(StatusBar.SUM);
        }
    }
    
    /**
     * @see CalcAction#getIconPath()
     */
    protected String getIconPath() {
        return null;
    }
    
    /**
     * @see CalcAction#getDescription()
     */
    protected String getDescription() {
        return null;
    }
    
    /**
     * @see CalcAction#getPopupText()
     */
    protected String getPopupText() {
        return CalcResources.getString("ID_POPUP_ITEM_SUM");
    }
    
    /**
     * @see CalcAction#getMnemonicKey()
     */
    protected int getMnemonicKey() {
        // The mnemonic is the first character of the resource text.
        return CalcResources.getString("ID_MNEMONIC_POPMENU_STATUS_SUM").charAt(0);
    }
}
