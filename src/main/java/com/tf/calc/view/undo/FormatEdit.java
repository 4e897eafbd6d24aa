package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Sheet;
import com.tf.calc.view.SheetPane;

/**
 * An edit of the formats of a sheet: its whole format state, row heights included, before and
 * after the change (both taken at construction too). Callers name the save methods in many ways.
 */
public class FormatEdit extends StateEdit {
    private final CalcSheet sheet;

    public FormatEdit(String name, SheetPane view, Sheet sheet, Object area) {
        this.sheet = (CalcSheet) sheet;
        before = after = this.sheet.saveFormatState();
    }

    /** Takes the formats as they are before the change. */
    public void saveBefore() {
        before = sheet.saveFormatState();
    }

    public void storeBefore() {
        saveBefore();
    }

    public void captureBefore() {
        saveBefore();
    }

    public void recordBefore() {
        saveBefore();
    }

    public void saveOldState() {
        saveBefore();
    }

    /** Takes the formats as they are after the change. */
    public void saveAfter() {
        after = sheet.saveFormatState();
    }

    public void storeAfter() {
        saveAfter();
    }

    public void captureAfter() {
        saveAfter();
    }

    public void recordAfter() {
        saveAfter();
    }

    public void saveNewState() {
        saveAfter();
    }

    public void end() {
        saveAfter();
    }

    protected void apply(Object state) {
        sheet.restoreFormatState(state);
    }
}
