package com.tf.calc.view;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.RangeList;
import com.tf.cvcalc.doc.SheetUtil;

/**
 * The selection as the sheet view shows it.
 */
public class CalcSelectionView {
    private final CalcSheetView view;

    CalcSelectionView(CalcSheetView view) {
        this.view = view;
    }

    /** @return the selected ranges of the shown sheet */
    public RangeList getSelectedRanges() {
        CalcSheet s = view.getSheet();
        CellRange[] ranges = s.getSelection().getRanges();
        RangeList l = new RangeList(SheetUtil.getReference(s), ranges[0].clone());
        for (int i = 1; i < ranges.length; i++) {
            l.add(ranges[i].clone());
        }
        return l;
    }
}
