package com.tf.calc.view.undo;

import com.tf.calc.view.CalcBookView;

/**
 * A {@link MultiSheetEdit}: the edits of the grouped sheets as one undo step.
 */
public class SheetGroupEdit extends MultiSheetEdit {
    public SheetGroupEdit(CalcBookView view, int[] selectedSheets) {
        super(view, view.getBook().getActiveSheetIndex());
    }
}
