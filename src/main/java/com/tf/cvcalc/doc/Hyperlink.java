/*
 * Pairs a cell with the link address it carries; neither can change after construction.
 */
package com.tf.cvcalc.doc;

/**
 * A hyperlink of a cell.
 */
public class Hyperlink {
    private final Cell cell;
    private final String address;

    public Hyperlink(Cell cell, String address) {
        this.cell = cell;
        this.address = address;
    }

    public Cell getCell() {
        return cell;
    }

    public String getAddress() {
        return address;
    }
}
