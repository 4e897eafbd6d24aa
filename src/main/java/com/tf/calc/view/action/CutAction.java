/*
 * Handles Edit > Cut by storing the one selected range of the active sheet in EditContext as
 * clipboard content, for a later Insert > Cells to move. The sheet itself is not changed here. A
 * selection of several ranges is refused with a warning. The action is enabled only while every
 * listed condition holds.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.edit.ClipboardCells;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.DocumentEditableCondition;
import com.tf.cvcalc.ctrl.NoModalCondition;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.edit.CellClipboardContent;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.CellSelectedCondition;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.WindowOpenCondition;

/**
 * Cuts the selected range: the edit context holds it until Insert > Cells moves it.
 */
public class CutAction extends CalcAction {
    public static final String ACTION_ID = "edit/cut";

    /**
     * Enabled only for an editable document with an open window, no in-cell edit in progress, a
     * cell selection and no modal dialog.
     */
    public static final CutAction INSTANCE = new CutAction(new ActionCondition[] {
        DocumentEditableCondition.INSTANCE,
        WindowOpenCondition.INSTANCE,
        NotEditingCondition.INSTANCE,
        CellSelectedCondition.INSTANCE,
        NoModalCondition.INSTANCE });

    public CutAction(ActionCondition[] conditions) {
        super(ACTION_ID, conditions);
    }

    public void actionPerformed(ActionEvent e) {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        if (w == null) {
            return;
        }
        CalcSheet sheet = w.getActiveSheet();
        // Only a single range can be cut. With two or more ranges, the warning is shown and the
        // stored clipboard content stays as it was.
        if (sheet.getSelection().getRangeCount() > 1) {
            ViewUtils.showMessage("ID_MSG_MULTI_SELECTION", JOptionPane.WARNING_MESSAGE);
        } else {
            EditContext.setClipboardContent(new CellClipboardContent(
                    new ClipboardCells(sheet, new CellRange[] { sheet.getSelectionRange().clone() }, 1)));
        }
    }

    protected String getDescription() {
        return CalcResources.getString("ID_DESC_CUT");
    }

    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_CUT");
    }

    protected int getMnemonic() {
        // The mnemonic is the first character of the resource string.
        return CalcResources.getString("ID_MNEMONIC_MENU_EDIT_CUT").charAt(0);
    }
}
