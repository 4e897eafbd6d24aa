package com.tf.calc.view.undo;

import com.tf.calc.doc.Sheet;
import com.tf.calc.view.SheetPane;

/**
 * A {@link FormatEdit} of the alignment of a sheet.
 */
public class AlignmentEdit extends FormatEdit {
    public AlignmentEdit(String name, SheetPane view, Sheet sheet, Object area) {
        super(name, view, sheet, area);
    }
}
