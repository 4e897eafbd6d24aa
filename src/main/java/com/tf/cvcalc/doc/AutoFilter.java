package com.tf.cvcalc.doc;

/**
 * The auto filter of a sheet: the range whose header row carries the filter buttons.
 */
public class AutoFilter implements Cloneable {
    private CellRange range;

    public AutoFilter(CellRange range) {
        this.range = range;
    }

    public CellRange getRange() {
        return range;
    }

    public AutoFilter clone() {
        return new AutoFilter(range.clone());
    }
}
