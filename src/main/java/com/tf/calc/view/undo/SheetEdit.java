package com.tf.calc.view.undo;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.RangeList;

/**
 * An edit of the structure of a sheet (rows or columns inserted, deleted or hidden, cells moved or
 * filled): it keeps the whole state of the sheet before and after the change, with the cells of the
 * other sheets and the defined names, whose references the change moves.
 */
public class SheetEdit extends StateEdit {
    private final CalcSheet sheet;

    /** Takes the sheet as it is before the change. */
    public SheetEdit(String name, CalcSheet sheet) {
        this.sheet = sheet;
        this.before = save();
    }

    /** Recalculates the book and takes the sheet as it is after the change. */
    public void end() {
        sheet.getBook().getCalculator().recalc();
        sheet.getBook().fireChanged(sheet);
        after = save();
    }

    public void undo() {
        if (after == null) {
            end();
        }
        super.undo();
    }

    private Object[] save() {
        CalcBook book = sheet.getBook();
        Map<CalcSheet, Map<Long, Cell>> cells = new HashMap<CalcSheet, Map<Long, Cell>>();
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i) != sheet) {
                cells.put(book.getSheet(i), book.getSheet(i).copyCells());
            }
        }
        return new Object[] { sheet.saveState(), cells, copy(book.getNames()) };
    }

    private static Map<String, RangeList> copy(Map<String, RangeList> names) {
        Map<String, RangeList> copy = new TreeMap<String, RangeList>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, RangeList> e : names.entrySet()) {
            copy.put(e.getKey(), e.getValue().clone());
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    protected void apply(Object state) {
        Object[] s = (Object[]) state;
        CalcBook book = sheet.getBook();
        sheet.restoreState(s[0]);
        for (Map.Entry<CalcSheet, Map<Long, Cell>> e : ((Map<CalcSheet, Map<Long, Cell>>) s[1]).entrySet()) {
            e.getKey().restoreCells(e.getValue());
        }
        book.getNames().clear();
        book.getNames().putAll(copy((Map<String, RangeList>) s[2]));
        book.getCalculator().recalc();
        book.fireChanged(sheet);
    }
}
