package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.undo.SheetEdit;
import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.ctrl.EditBlockedState;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.WindowOpenCondition;

/**
 * Clears the contents, formats, comments and hyperlinks of the selected cells, as one undoable edit.
 */
public class ClearAllAction extends CalcAction {
    public static final ClearAllAction INSTANCE = new ClearAllAction();

    private ClearAllAction() {
        super("edit/clear/all", new ActionState[] { WindowOpenCondition.INSTANCE, NotEditingCondition.INSTANCE,
                EditBlockedState.INSTANCE });
    }

    public void actionPerformed(ActionEvent e) {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        if (w == null) {
            return;
        }
        CalcSheet sheet = w.getActiveSheet();
        SheetEdit edit = new SheetEdit("Clear All", sheet);
        for (CellRange r : sheet.getSelection().getRanges()) {
            sheet.clearRange(r);
        }
        sheet.getBook().fireChanged(sheet);
        edit.end();
        w.getBookView().getUndoSupport().postEdit(edit);
    }
}
