package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;

/**
 * An edit of the structure of a sheet (rows or columns inserted, deleted or hidden, cells moved or
 * filled): it keeps the whole state of the sheet before and after the change.
 */
public class SheetEdit extends StateEdit {
    private final CalcSheet sheet;

    /** Takes the sheet as it is before the change. */
    public SheetEdit(String name, CalcSheet sheet) {
        this.sheet = sheet;
        this.before = sheet.saveState();
    }

    /** Takes the sheet as it is after the change. */
    public void end() {
        after = sheet.saveState();
    }

    public void undo() {
        if (after == null) {
            end();
        }
        super.undo();
    }

    protected void apply(Object state) {
        sheet.restoreState(state);
        sheet.getBook().fireChanged(sheet);
    }
}
