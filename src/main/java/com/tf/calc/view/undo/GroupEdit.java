package com.tf.calc.view.undo;

import com.tf.calc.view.CalcBookView;

/**
 * A {@link MultiSheetEdit}: the edits of the grouped sheets as one undo step.
 */
public class GroupEdit extends MultiSheetEdit {
    public GroupEdit(CalcBookView view, int activeIndex) {
        super(view, activeIndex);
    }
}
