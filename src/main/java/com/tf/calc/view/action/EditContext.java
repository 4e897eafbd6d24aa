package com.tf.calc.view.action;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.edit.ClipboardContent;
import com.tf.cvcalc.view.edit.EditState;
import com.tf.cvcalc.view.edit.EditTarget;
import com.tf.cvcalc.view.edit.EditingState;

/**
 * What the user is editing, and what was cut for a later insert.
 */
public final class EditContext {
    private static ClipboardContent clipboard;

    private EditContext() {
    }

    /** @return the editing state while the active window edits a cell, else null */
    public static EditState get() {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        return w != null && w.getBookView().isEditing() ? EditingState.INSTANCE : null;
    }

    /** @return null: the program has no form text to edit */
    public static EditTarget getCurrent() {
        return null;
    }

    /** @return the cut cells not yet inserted, or null */
    public static ClipboardContent getClipboardContent() {
        return clipboard;
    }

    public static void setClipboardContent(ClipboardContent content) {
        clipboard = content;
    }
}
