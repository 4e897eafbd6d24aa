/*
 * Routes the Ctrl+Shift+Space key according to the active book view. While a cell is being edited,
 * the event goes to TextShiftSpaceAction; otherwise SelectAllAction receives the same event.
 * Because the constructor is private, INSTANCE is the only object, and it is enabled only in
 * ViewMode.
 */
package com.tf.calc.view.action;

import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.ctrl.ActionMode;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.DocumentWindow;
import com.tf.cvcalc.view.SelectAllAction;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.ViewMode;

import java.awt.event.ActionEvent;

/**
 * Passes the Ctrl+Shift+Space key on to the text action while editing, else to the sheet action.
 */
public class CtrlShiftSpaceAction extends CalcAction
{
	public static final String NAME = "CtrlShiftSpaceAction";
	
    /**
     * The ststic instance.
     */
    public static final CtrlShiftSpaceAction INSTANCE = 
                                     new CtrlShiftSpaceAction(new ActionMode[]{ViewMode.INSTANCE});
    /**
     * Constructor.
     * 
     * @param targetModes the target modes.
     */
    private CtrlShiftSpaceAction(ActionMode[] targetModes) {
        // Private, so callers must use INSTANCE.
        super(NAME, targetModes);
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
    	// Nothing happens without an active window. Its book view is cast to CalcBookView, so this
    	// action expects a calculation window.
    	DocumentWindow window = ActiveWindowHolder.getActiveWindow();
        
    	if (window == null) {
            return;
        }
    	CalcBookView bv = window.getBookView();
    	
    	// The editing state is read at the moment of the key press, so the same key can reach a
    	// different action on each press.
    	if (bv.isEditing()) {
    		TextShiftSpaceAction.INSTANCE.actionPerformed(e);
    	} else {
    		SelectAllAction.INSTANCE.actionPerformed(e);
    	}
    }     

    /**
     * @return the icon path of this command
     */
    protected String getIconPath() {
         return null;
    }
   
    /**
     * @return the description of this command
     */
    protected String getDescription() {
        return null;
    }
    
    /**
     * @return the tool tip for this command.
     */
    protected String getToolTip() {
        return null;
    }
}
