package com.tf.cvcalc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.ctrl.ActionCondition;

/**
 * The base of the actions that reset settings of the active sheet.
 */
public abstract class AbstractResetSheetAction extends com.tf.cvcalc.view.ui.CalcAction {
    protected AbstractResetSheetAction(ActionCondition[] conditions) {
        super(conditions);
    }

    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_RESET_SHEET_SETTINGS");
    }
}
