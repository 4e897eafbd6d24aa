/*
 * Groups the rows or the columns of the active sheet's selection in its outline, then posts an
 * OutlineEdit for undo. It tells the window the outline changed, then lays out and repaints the
 * book view.
 */
package com.tf.calc.view.dlg;

import javax.swing.JRadioButton;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.undo.OutlineEdit;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.DocumentWindow;
import com.tf.cvcalc.view.dlg.CalcDialog;

/**
 * The Group dialog: groups the rows or the columns of the selection's active range, undoably.
 */
public class GroupDialog extends CalcDialog {
    private final DocumentWindow window;
    /**
     * Only the rows button is kept in a field, because columns are grouped whenever rows is not
     * selected.
     */
    private final JRadioButton rows = radio("rows", "ID_DLG_ROWS");

    public GroupDialog(DocumentWindow window, boolean modal) {
        super(window.getFrame(), CalcResources.getString("ID_DLG_GROUP"), modal);
        this.window = window;
        rows.setSelected(true);
        setContent(column(rows, radio("columns", "ID_DLG_COLUMNS")));
    }

    protected boolean apply() {
        CalcBookView view = window.getBookView();
        CalcSheet sheet = view.getActiveSheet();
        CellSelection selection = sheet.getSelection();
        boolean byRows = rows.isSelected();
        sheet.getOutline().group(selection, byRows);
        // The edit receives a clone of the selection along with the direction, rather than the
        // sheet's live selection object.
        view.getUndoSupport().postEdit(new OutlineEdit(sheet, selection.clone(), byRows));
        window.propertyChange(new CalcPropertyChangeEvent(this, "outlineChanged", null, Boolean.TRUE));
        view.doLayout();
        view.repaint();
        return true;
    }
}
