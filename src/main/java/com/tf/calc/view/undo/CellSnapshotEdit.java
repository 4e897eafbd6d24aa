package com.tf.calc.view.undo;

import com.tf.calc.doc.Sheet;
import com.tf.calc.view.SheetPane;

/**
 * A {@link FormatEdit}, as of Clear Formats.
 */
public class CellSnapshotEdit extends FormatEdit {
    public CellSnapshotEdit(String name, SheetPane view, Sheet sheet, Object area) {
        super(name, view, sheet, area);
    }
}
