package com.tf.calc.view;

import com.tf.calc.view.action.InsertCellsAction;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.Selection;

/**
 * Follows what the selection covers: Insert > Cells opens its dialog unless whole rows, columns
 * or the whole sheet are selected.
 */
public class SelectionInfo {
    public static final SelectionInfo INSTANCE = new SelectionInfo();

    public void update(Book book, Selection selection) {
        InsertCellsAction.INSTANCE.setDialogInvoker(!selection.isWholeSheet(book) && !selection.isWholeColumns(book)
                && !selection.isWholeRows(book));
    }
}
