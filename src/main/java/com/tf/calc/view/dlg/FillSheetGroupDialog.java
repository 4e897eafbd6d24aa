/*
 * Asks which part of the active sheet's selection to copy, then copies it from the active sheet to
 * each other selected sheet. The per-sheet edits from FillSupport are collected in one
 * MultiSheetEdit. That edit is ended, posted for undo and followed by a refresh of the book view.
 */
package com.tf.calc.view.dlg;

import javax.swing.JRadioButton;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.action.FillSupport;
import com.tf.calc.view.undo.MultiSheetEdit;
import com.tf.cvcalc.view.dlg.CalcDialog;

/**
 * The Fill Across Worksheets dialog: the active sheet's selection (all, contents or formats) is
 * copied to the other grouped sheets, as one undoable edit.
 */
public class FillSheetGroupDialog extends CalcDialog {
    private final CalcFrame frame;
    /** The index is FillSupport's kind of fill. */
    private final JRadioButton[] choices = { radio("all", "ID_DLG_FILL_ALL"),
            radio("contents", "ID_DLG_FILL_CONTENTS"), radio("formats", "ID_DLG_FILL_FORMATS") };

    public FillSheetGroupDialog(CalcFrame frame) {
        super(frame, CalcResources.getString("ID_DLG_FILL_ACROSS"), true);
        this.frame = frame;
        choices[0].setSelected(true);
        setContent(column(choices));
    }

    protected boolean apply() {
        // The buttons map to FillSupport kinds by position. When neither the second nor the third
        // is selected, ALL is used.
        int what = choices[1].isSelected() ? FillSupport.CONTENTS : choices[2].isSelected() ? FillSupport.FORMATS : FillSupport.ALL;
        CalcBook book = frame.getBook();
        CalcSheet active = book.getActiveSheet();
        MultiSheetEdit group = new MultiSheetEdit(frame.getBookView(), book.getActiveSheetIndex());
        for (int i : book.getSelectedSheets()) {
            // The active sheet is the source, so it is skipped. If it is the only selected sheet,
            // the group stays empty but is still ended and posted.
            if (book.getSheet(i) != active) {
                group.addEdit(FillSupport.fillAcross(active, book.getSheet(i), what));
            }
        }
        group.end();
        frame.getBookView().getUndoSupport().postEdit(group);
        frame.getBookView().refreshAfterEdit();
        return true;
    }
}
