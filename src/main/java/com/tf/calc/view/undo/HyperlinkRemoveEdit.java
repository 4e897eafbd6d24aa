/*
 * Removes a list of hyperlinks from a sheet, and on undo puts each back by creating a new link
 * with the same address at its old row and column. change handles both directions and then fires a
 * book change for the sheet.
 */
package com.tf.calc.view.undo;

import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.Hyperlinks;

/**
 * The removal of hyperlinks from a sheet; undo puts them back on their cells.
 */
public class HyperlinkRemoveEdit extends AbstractUndoableEdit {
    private final CalcSheet sheet;
    private final List<?> links;

    /** Removes the hyperlinks unless removed tells the caller did. */
    public HyperlinkRemoveEdit(Sheet sheet, List<?> hyperlinks, boolean removed) {
        this.sheet = (CalcSheet) sheet;
        links = hyperlinks;
        // When removed is true, the caller has already taken the links out, so the constructor
        // only records them.
        if (!removed) {
            change(false);
        }
    }

    public void undo() {
        super.undo();
        change(true);
    }

    public void redo() {
        super.redo();
        change(false);
    }

    private void change(boolean add) {
        Hyperlinks all = sheet.getHyperlinks();
        for (Object o : links) {
            Hyperlink h = (Hyperlink) o;
            int row = h.getCell().getRow();
            int col = h.getCell().getCol();
            if (add) {
                // The new link is bound to whatever cell now sits at that position, created if
                // absent.
                all.add(new Hyperlink(sheet.getOrCreateCell(row, col), h.getAddress()));
            } else {
                // Removal looks the link up by its position, not by the stored object.
                all.remove(all.get(row, col));
            }
        }
        sheet.getBook().fireChanged(sheet);
    }
}
