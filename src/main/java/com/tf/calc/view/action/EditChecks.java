package com.tf.calc.view.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.Selection;

/**
 * Checks made before the selection is changed.
 */
public final class EditChecks {
    private EditChecks() {
    }

    /** @return true when the selection holds no range to edit; protection is checked by the actions */
    public static boolean isEditBlocked(CalcSheet sheet, Selection selection) {
        return selection.getRangeCount() == 0;
    }
}
