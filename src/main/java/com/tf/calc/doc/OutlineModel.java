package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.Outline;

/**
 * The outline of a sheet, grouped by selection.
 */
public interface OutlineModel extends Outline {
    /** Groups the rows (or the columns) of the selection's active range one level deeper. */
    void group(CellSelection selection, boolean rows);
}
