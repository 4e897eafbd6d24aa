package com.tf.calc.view.undo;

import com.tf.calc.view.BookView;

/**
 * A {@link MultiSheetEdit}: the edits of the grouped sheets as one undo step.
 */
public class CompoundEdit extends MultiSheetEdit {
    public CompoundEdit(BookView view, int[] selectedSheets) {
        super(view, view.getBook().getActiveSheetIndex());
    }
}
