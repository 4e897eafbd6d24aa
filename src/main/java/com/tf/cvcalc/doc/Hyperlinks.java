package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The hyperlinks of a sheet.
 */
public class Hyperlinks {
    private final List<Hyperlink> links = new ArrayList<Hyperlink>();

    public void add(Hyperlink h) {
        links.add(h);
    }

    public void remove(Hyperlink h) {
        links.remove(h);
    }

    public List<Hyperlink> getAll() {
        return new ArrayList<Hyperlink>(links);
    }

    /** @return the hyperlink of the cell, or null */
    public Hyperlink get(int row, int col) {
        for (Hyperlink h : links) {
            if (h.getCell().getRow() == row && h.getCell().getCol() == col) {
                return h;
            }
        }
        return null;
    }

    /** @return the hyperlinks whose cells lie in the range */
    public List<Hyperlink> findInRange(CellRange range) {
        List<Hyperlink> found = new ArrayList<Hyperlink>();
        for (Hyperlink h : links) {
            if (range.contains(h.getCell().getRow(), h.getCell().getCol())) {
                found.add(h);
            }
        }
        return found;
    }
}
