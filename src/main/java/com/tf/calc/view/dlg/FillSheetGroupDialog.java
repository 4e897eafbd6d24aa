package com.tf.calc.view.dlg;

import javax.swing.JRadioButton;
import javax.swing.undo.UndoableEdit;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.action.FillSupport;
import com.tf.calc.view.undo.MultiSheetEdit;
import com.tf.cvcalc.view.dlg.CalcDialog;

/**
 * The Fill Across Worksheets dialog: the selection of the active sheet is copied to the other
 * grouped sheets, all of it, its contents or its formats, as one undoable edit.
 */
public class FillSheetGroupDialog extends CalcDialog {
    private final CalcFrame frame;
    /** All, contents, formats: the index is FillSupport's kind of fill. */
    private final JRadioButton[] choices = { radio("all", "ID_DLG_FILL_ALL"),
            radio("contents", "ID_DLG_FILL_CONTENTS"), radio("formats", "ID_DLG_FILL_FORMATS") };

    public FillSheetGroupDialog(CalcFrame frame) {
        super(frame, CalcResources.getString("ID_DLG_FILL_ACROSS"), true);
        this.frame = frame;
        choices[0].setSelected(true);
        setContent(column(choices));
    }

    protected boolean apply() {
        int what = choices[1].isSelected() ? 1 : choices[2].isSelected() ? 2 : 0;
        CalcBook book = frame.getBook();
        CalcSheet active = book.getActiveSheet();
        MultiSheetEdit group = new MultiSheetEdit(frame.getBookView(), book.getActiveSheetIndex());
        for (int i = 0; i < book.getSheetCount(); i++) {
            CalcSheet s = book.getSheet(i);
            if (s != active && s.isSelected()) {
                UndoableEdit e = FillSupport.fillAcross(active, s, what);
                if (e != null) {
                    group.addEdit(e);
                }
            }
        }
        group.end();
        if (group.isSignificant()) {
            frame.getBookView().getUndoSupport().postEdit(group);
        }
        frame.getBookView().refreshAfterEdit();
        return true;
    }
}
