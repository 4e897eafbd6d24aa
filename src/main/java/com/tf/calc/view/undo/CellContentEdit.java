package com.tf.calc.view.undo;

import java.util.Map;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.Cell;

/**
 * An edit of the cells of a sheet (typed entries, cleared contents): it keeps the sheet's cells
 * before and after the change.
 */
public class CellContentEdit extends StateEdit {
    private final String name;
    private final CalcSheet sheet;

    /** Takes the cells as they are before the change. */
    public CellContentEdit(String name, CalcBookView view, CalcSheet sheet) {
        this.name = name;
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

    @SuppressWarnings("unchecked")
    protected void apply(Object cells) {
        sheet.restoreCells((Map<Long, Cell>) cells);
        sheet.getBook().getCalculator().recalc();
        sheet.getBook().fireChanged(sheet);
    }
}
