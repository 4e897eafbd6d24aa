package com.tf.calc.view.undo;

import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.Cell;

/**
 * An edit of the cells of a sheet (typed entries, cleared contents): it keeps the sheet's cells
 * before and after the change.
 */
public class CellContentEdit extends AbstractUndoableEdit {
    private final String name;
    private final CalcBookView view;
    private final CalcSheet sheet;
    private final Map<Long, Cell> before;
    private Map<Long, Cell> after;

    /** Takes the cells as they are before the change. */
    public CellContentEdit(String name, CalcBookView view, CalcSheet sheet) {
        this.name = name;
        this.view = view;
        this.sheet = sheet;
        this.before = sheet.copyCells();
    }

    /** Recalculates the cells that depend on the change and takes the cells as they are then. */
    public void end() {
        sheet.getBook().getCalculator().recalc();
        after = sheet.copyCells();
    }

    public String getPresentationName() {
        return name;
    }

    public void undo() {
        super.undo();
        sheet.restoreCells(before);
        sheet.getBook().getCalculator().recalc();
        sheet.getBook().fireChanged(sheet);
        view.repaint();
    }

    public void redo() {
        super.redo();
        sheet.restoreCells(after);
        sheet.getBook().getCalculator().recalc();
        sheet.getBook().fireChanged(sheet);
        view.repaint();
    }
}
