package com.tf.calc.view.undo;

import com.tf.calc.doc.Sheet;
import com.tf.calc.view.SheetPane;

/**
 * A {@link FormatEdit} of the cell formats of a sheet.
 */
public class CellFormatEdit extends FormatEdit {
    public CellFormatEdit(String name, SheetPane view, Sheet sheet, Object area) {
        super(name, view, sheet, area);
    }
}
