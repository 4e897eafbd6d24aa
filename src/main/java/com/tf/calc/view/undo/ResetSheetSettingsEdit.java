package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.PaneSplit;

/**
 * The reset of a sheet's settings: its auto filter, selected range and pane bars before and after.
 */
public class ResetSheetSettingsEdit extends AbstractUndoableEdit {
    private final CalcSheet sheet;
    private final Object[] before;
    private final Object[] after;

    public ResetSheetSettingsEdit(CalcBookView view, CalcSheet sheet, AutoFilter oldFilter, int oldRange,
            PaneSplit oldSplit, PaneSplit oldFrozen, AutoFilter newFilter, int newRange, PaneSplit newSplit,
            PaneSplit newFrozen) {
        this.sheet = sheet;
        this.before = new Object[] { oldFilter, oldRange, oldSplit, oldFrozen };
        this.after = new Object[] { newFilter, newRange, newSplit, newFrozen };
    }

    public void undo() {
        super.undo();
        apply(before);
    }

    public void redo() {
        super.redo();
        apply(after);
    }

    private void apply(Object[] s) {
        sheet.getViewSelection().setSelectedRangeIndex((Integer) s[1]);
        sheet.setPanes((PaneSplit) s[3], (PaneSplit) s[2]);
        sheet.setAutoFilter(s[0] == null ? null : ((AutoFilter) s[0]).clone());
    }
}
