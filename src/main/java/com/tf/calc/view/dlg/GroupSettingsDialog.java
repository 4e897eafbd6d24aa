/*
 * Edits two outline flags of the active sheet: whether summary rows sit below their detail and
 * summary columns to its right. The checkboxes start from the sheet's current values. On apply, a
 * change to either flag is written through set, and an edit is posted that restores the old pair
 * on undo and the new pair on redo.
 */
package com.tf.calc.view.dlg;

import javax.swing.JCheckBox;
import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.view.DocumentWindow;
import com.tf.cvcalc.view.dlg.CalcDialog;

/**
 * The outline Settings dialog: where the summary rows and columns of the active sheet's groups
 * are, below or above the detail rows and right or left of the detail columns.
 */
public class GroupSettingsDialog extends CalcDialog {
    private final DocumentWindow window;
    private final JCheckBox rowsBelow = named("summaryRowBelow",
            new JCheckBox(CalcResources.getString("ID_DLG_SUMMARY_ROWS_BELOW")));
    private final JCheckBox columnsRight = named("summaryColumnRight",
            new JCheckBox(CalcResources.getString("ID_DLG_SUMMARY_COLUMNS_RIGHT")));

    public GroupSettingsDialog(DocumentWindow window, boolean modal) {
        super(window.getFrame(), CalcResources.getString("ID_DLG_GROUP_SETTINGS"), modal);
        this.window = window;
        CalcSheet sheet = window.getBook().getActiveSheet();
        rowsBelow.setSelected(sheet.isSummaryRowBelow());
        columnsRight.setSelected(sheet.isSummaryColumnRight());
        setContent(column(rowsBelow, columnsRight));
    }

    protected boolean apply() {
        CalcSheet sheet = window.getBook().getActiveSheet();
        // Index 0 holds the summary-row flag and index 1 the summary-column flag, the order set
        // reads them in.
        boolean[] before = { sheet.isSummaryRowBelow(), sheet.isSummaryColumnRight() };
        boolean[] after = { rowsBelow.isSelected(), columnsRight.isSelected() };
        // If neither box changed, nothing is written and no undo step is posted.
        if (before[0] != after[0] || before[1] != after[1]) {
            set(sheet, after);
            window.getBookView().getUndoSupport().postEdit(new AbstractUndoableEdit() {
                public void undo() {
                    super.undo();
                    set(sheet, before);
                }

                public void redo() {
                    super.redo();
                    set(sheet, after);
                }
            });
        }
        return true;
    }

    /**
     * Shared by apply, undo and redo, so each path sets both flags and then sends one change
     * notification for the sheet.
     */
    private void set(CalcSheet sheet, boolean[] values) {
        sheet.setSummaryRowBelow(values[0]);
        sheet.setSummaryColumnRight(values[1]);
        sheet.getBook().fireChanged(sheet);
    }
}
