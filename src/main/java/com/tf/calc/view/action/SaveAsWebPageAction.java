package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.view.ui.ActiveWindowStateManager;
import com.tf.cvcalc.view.ui.CalcAction;

/**
 * Save as Web Page: Save As with this action as the source, which starts on the web page format.
 */
public class SaveAsWebPageAction extends CalcAction {
    public static final String ID = "file/save as web page";

    public static final SaveAsWebPageAction INSTANCE = new SaveAsWebPageAction();

    private SaveAsWebPageAction() {
        super(ID, new ActionState[] { ActiveWindowStateManager.INSTANCE });
    }

    public void actionPerformed(ActionEvent e) {
        SaveAsAction.INSTANCE.actionPerformed(new ActionEvent(INSTANCE, ActionEvent.ACTION_PERFORMED, ID));
    }

    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_SAVE_AS_WEB_PAGE");
    }
}
