/*
 * Lets the user pick one hidden sheet by name, shows it again and makes it the active sheet. The
 * list holds the names of the invisible sheets in book order. apply looks up the selected name,
 * calls show, and posts an edit whose undo hides the sheet again and restores the previously
 * active index. show is the single path for all three steps: it sets visibility, clears the
 * sheet's selected flag, sets the active index and refreshes the view.
 */
package com.tf.calc.view.dlg;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.view.dlg.CalcDialog;

/**
 * The Unhide dialog: the chosen hidden sheet is shown again and made active, undoably.
 */
public class UnhideSheetDialog extends CalcDialog {
    private final CalcWindow window;
    private final CalcBook book;
    private final JList<String> sheets;

    public UnhideSheetDialog(CalcWindow window, CalcBook book, boolean modal) {
        super(window.getFrame(), CalcResources.getString("ID_DLG_UNHIDE"), modal);
        this.window = window;
        this.book = book;
        DefaultListModel<String> names = new DefaultListModel<String>();
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (!book.getSheet(i).isVisible()) {
                names.addElement(book.getSheet(i).getName());
            }
        }
        sheets = named("sheets", new JList<String>(names));
        // When there are no hidden sheets the list is empty, JList ignores index 0, and apply
        // later finds no selection.
        sheets.setSelectedIndex(0);
        JPanel content = new JPanel(new BorderLayout());
        content.add(new JLabel(CalcResources.getString("ID_DLG_UNHIDE_SHEET")), BorderLayout.NORTH);
        content.add(new JScrollPane(sheets));
        setContent(content);
    }

    protected boolean apply() {
        // Looks up the sheet by name; with no selection nothing is shown and no edit is posted.
        CalcSheet sheet = sheets.getSelectedValue() == null ? null : book.getSheet(sheets.getSelectedValue());
        // Read before show changes the active index, so undo can restore the sheet that was active
        // before.
        int active = book.getActiveSheetIndex();
        if (sheet != null) {
            show(sheet, true, sheet.getIndex());
            window.getBookView().getUndoSupport().postEdit(new AbstractUndoableEdit() {
                public void undo() {
                    super.undo();
                    show(sheet, false, active);
                }

                public void redo() {
                    super.redo();
                    // Reads the sheet's index again at redo time rather than reusing a value
                    // captured earlier.
                    show(sheet, true, sheet.getIndex());
                }
            });
        }
        // Returns true even when nothing was selected.
        return true;
    }

    private void show(CalcSheet sheet, boolean visible, int active) {
        sheet.setVisible(visible);
        sheet.setSelected(false);
        book.setActiveSheetIndex(active);
        book.fireChanged(sheet);
        window.getBookView().refreshAfterEdit();
    }
}
