package com.tf.calc.view;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcEditException;
import com.tf.calc.doc.exception.CalcException;
import com.tf.calc.doc.exception.CellOperationException;
import com.tf.cvcalc.doc.CellRange;

/**
 * The grid of a sheet.
 */
public interface SheetPane {
    /** @return the in-cell editor */
    InlineEditor getInlineEditor();

    /** @return the handler of the in-cell editor's commands */
    InlineEditor getCommandHandler();

    CellRange getSelectedRange();

    /** Recomputes the heights of the rows whose fonts grew. */
    void updateRowHeights(CalcSheet sheet);

    void refresh(CalcSheet sheet);

    void refresh();

    void fireContentsChanged();

    void fireProxyChanged();

    /** Shows the failure. @return true when the last edit should be undone */
    boolean handleCalcException(CalcException e);

    boolean handleError(CellOperationException e);

    boolean handleEditException(CalcEditException e);

    void repaint();
}
