package com.tf.calc.view.undo;

import java.util.ArrayList;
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
    private final List<Hyperlink> links = new ArrayList<Hyperlink>();

    /** Removes the hyperlinks, unless the caller did (removed). */
    public HyperlinkRemoveEdit(Sheet sheet, List<?> hyperlinks, boolean removed) {
        this.sheet = (CalcSheet) sheet;
        for (Object h : hyperlinks) {
            links.add((Hyperlink) h);
        }
        if (!removed) {
            remove();
        }
    }

    public String getPresentationName() {
        return "Remove Hyperlink";
    }

    public void undo() {
        super.undo();
        for (Hyperlink h : links) {
            sheet.getHyperlinks().add(new Hyperlink(
                    sheet.getOrCreateCell(h.getCell().getRow(), h.getCell().getCol()), h.getAddress()));
        }
        sheet.getBook().fireChanged(sheet);
    }

    public void redo() {
        super.redo();
        remove();
    }

    private void remove() {
        Hyperlinks all = sheet.getHyperlinks();
        for (Hyperlink h : links) {
            all.remove(all.get(h.getCell().getRow(), h.getCell().getCol()));
        }
        sheet.getBook().fireChanged(sheet);
    }
}
