package com.tf.calc.view.undo;

import com.tf.calc.view.CalcBookView;

/**
 * A {@link MultiSheetEdit}: the edits of the grouped sheets as one undo step.
 */
public class CompoundUndoableEdit extends MultiSheetEdit {
    public CompoundUndoableEdit(CalcBookView view, int activeIndex) {
        super(view, activeIndex);
    }
}
