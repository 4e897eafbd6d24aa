/*
 * Provides one shared action that, when fired while a window is active, selects every cell from
 * row 0, column 0 through the sheet's maximum row and column. When no window is active it does
 * nothing.
 */
package com.tf.cvcalc.view;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.ViewMode;

/**
 * Selects every cell of the active sheet.
 */
public class SelectAllAction extends CalcAction {
    public static final SelectAllAction INSTANCE = new SelectAllAction();

    private SelectAllAction() {
        super("SelectAllAction", new ViewMode[] { ViewMode.INSTANCE });
    }

    public void actionPerformed(ActionEvent e) {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        if (w != null) {
            w.getBookView().getSheetView().selectRange(new CellRange(0, 0, CalcSheet.MAX_ROW, CalcSheet.MAX_COL));
        }
    }
}
