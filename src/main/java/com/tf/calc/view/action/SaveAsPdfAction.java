/*
 * Runs Save As on behalf of the Save as PDF menu item. It hands Save As a new event whose source
 * is this singleton and whose command is this action's id, so Save As can tell which item started
 * it.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.view.ui.ActiveWindowStateManager;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.PrintableDependency;

/**
 * Save as PDF: Save As with this action as the source, which offers PDF alone.
 */
public class SaveAsPdfAction extends CalcAction {
    public static final String ID = "file/save as pdf";

    public static final SaveAsPdfAction INSTANCE = new SaveAsPdfAction();

    private SaveAsPdfAction() {
        super(ID, new ActionState[] { ActiveWindowStateManager.INSTANCE, PrintableDependency.INSTANCE });
    }

    public void actionPerformed(ActionEvent e) {
        // The incoming event is replaced, so Save As always sees this action as the source,
        // whatever component fired the item.
        SaveAsAction.INSTANCE.actionPerformed(new ActionEvent(INSTANCE, ActionEvent.ACTION_PERFORMED, ID));
    }

    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_SAVE_AS_PDF");
    }
}
