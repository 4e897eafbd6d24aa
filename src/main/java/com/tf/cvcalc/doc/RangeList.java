package com.tf.cvcalc.doc;

/**
 * Ranges of one sheet, named by the sheet's reference.
 */
public class RangeList extends CellRangeList {
    private final String reference;

    public RangeList(String reference, CellRange range) {
        this.reference = reference;
        add(range);
    }

    public String getReference() {
        return reference;
    }

    public RangeList clone() {
        return (RangeList) super.clone();
    }
}
