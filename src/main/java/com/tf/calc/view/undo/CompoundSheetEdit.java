package com.tf.calc.view.undo;

import com.tf.calc.view.CalcBookView;

/**
 * A {@link MultiSheetEdit}: the edits of the grouped sheets as one undo step.
 */
public class CompoundSheetEdit extends MultiSheetEdit {
    public CompoundSheetEdit(CalcBookView view, int activeIndex) {
        super(view, activeIndex);
    }
}
