package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Sheet;
import com.tf.calc.view.SheetPane;

/**
 * An edit of the formats of a sheet (font, alignment, indent, number format): it keeps the
 * sheet's whole format state, row heights included, before and after the change. The state is
 * taken at construction and again by the before and after methods, whichever names the caller
 * uses.
 */
public class FormatEdit extends AbstractUndoableEdit {
    private final String name;
    private final CalcSheet sheet;
    private Object before;
    private Object after;
    /** Set when a grouped edit holds this one; see {@link MultiSheetEdit#addEdit}. */
    boolean grouped;

    /**
     * @param view the grid showing the sheet
     * @param area the selection, range or settings the change applies to, as the caller saw them
     */
    public FormatEdit(String name, SheetPane view, Sheet sheet, Object area) {
        this.name = name;
        this.sheet = (CalcSheet) sheet;
        this.before = this.sheet.saveFormatState();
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

    /** Takes in only itself, so an edit posted twice in a row stays one step. */
    public boolean addEdit(UndoableEdit anEdit) {
        return anEdit == this;
    }

    /** A grouped edit that was also posted alone is undone through its group. */
    public boolean isSignificant() {
        return !grouped;
    }

    public String getPresentationName() {
        return name;
    }

    public void undo() {
        if (grouped && !canUndo()) {
            return;
        }
        super.undo();
        sheet.restoreFormatState(before);
    }

    public void redo() {
        if (grouped && !canRedo()) {
            return;
        }
        super.redo();
        sheet.restoreFormatState(after);
    }
}
