package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.ctrl.ActionAssociation;
import com.tf.cvcalc.view.ui.CalcAction;

/**
 * Inserts columns from the places it is associated with (popups); the work is done by
 * {@link InsertColumnAction}.
 */
public class InsertColumnsAction extends CalcAction {
    protected InsertColumnsAction(ActionAssociation[] associations) {
        super(associations);
    }

    public void actionPerformed(ActionEvent e) {
        InsertColumnAction.INSTANCE.actionPerformed(e);
    }

    protected String getPopupText() {
        return CalcResources.getString("ID_POPUP_ITEM_ROW_COL_INSERT");
    }
}
