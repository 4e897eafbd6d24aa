package com.tf.calc.view.action;

import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Selection;
import com.tf.cvcalc.view.ui.CalcAction;

/**
 * The base of the actions that insert into a book.
 */
public abstract class BookActionBase extends CalcAction {
    protected BookActionBase(String id, ActionState[] states) {
        super(id, states);
    }

    /**
     * Gives the target selection's active range the size of the source range, from its top left
     * cell: cells are inserted where they fit.
     */
    protected void adjustSelection(Selection target, CellRange source) {
        CellRange r = target.getActiveRange();
        r.set(r.getFirstRow(), r.getFirstColumn(), r.getFirstRow() + source.getRowCount() - 1,
                r.getFirstColumn() + source.getColCount() - 1);
    }
}
