package com.tf.cvcalc.view;

import com.tf.calc.view.CalcBookView;

/**
 * The selection of a book view's active sheet.
 */
public class SelectionModel {
    private final CalcBookView view;

    public SelectionModel(CalcBookView view) {
        this.view = view;
    }

    public com.tf.cvcalc.doc.CellSelection getSelection() {
        return view.getActiveSheet().getSelection();
    }

    public void setSelection(CellSelection selection) {
        view.getActiveSheet().getShapeList().clearSelection();
        view.getActiveSheet().setSelection(selection);
    }

    /** Tells the view that the selection changed. */
    public void fireSelectionChanged() {
        view.selectionChanged();
    }
}
