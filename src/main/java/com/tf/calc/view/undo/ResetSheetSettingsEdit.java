/*
 * Stores a sheet's settings before and after as four-element arrays: auto filter, selected range
 * index (boxed), split and frozen panes. apply restores the range index, the panes and a clone of
 * the filter, in that order.
 */
package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.PaneSplit;

/**
 * The reset of a sheet's settings: its auto filter, selected range and pane bars before and after.
 */
public class ResetSheetSettingsEdit extends StateEdit {
    private final CalcSheet sheet;

    public ResetSheetSettingsEdit(CalcBookView view, CalcSheet sheet, AutoFilter oldFilter, int oldRangeIndex,
            PaneSplit oldSplit, PaneSplit oldFrozen, AutoFilter newFilter, int newRangeIndex, PaneSplit newSplit,
            PaneSplit newFrozen) {
        this.sheet = sheet;
        this.before = new Object[] { oldFilter, oldRangeIndex, oldSplit, oldFrozen };
        this.after = new Object[] { newFilter, newRangeIndex, newSplit, newFrozen };
    }

    protected void apply(Object state) {
        Object[] s = (Object[]) state;
        // The index was autoboxed in the constructor and is unboxed here by the cast.
        sheet.getViewSelection().setSelectedRangeIndex((Integer) s[1]);
        // setPanes takes the frozen pane (slot 3) before the split (slot 2), the reverse of their
        // order in the array.
        sheet.setPanes((PaneSplit) s[3], (PaneSplit) s[2]);
        sheet.setAutoFilter(s[0] == null ? null : ((AutoFilter) s[0]).clone());
    }
}
