package com.tf.calc.doc;

/**
 * A book whose sheets can be selected together.
 */
public interface Book extends com.tf.cvcalc.doc.Book {
    /** @return the indexes of the selected sheets */
    int[] getSelection();

    /** @return true when several sheets are selected */
    boolean isMultiSelection();

    /** @return the flag that is set while an action changes every selected sheet */
    boolean isSelected();

    void setSelected(boolean b);
}
