package com.tf.cvcalc.doc;

import java.util.TreeSet;

/**
 * The manual page breaks of a sheet in one direction: a row break at index i falls above row i, a
 * column break at i left of column i.
 */
public class PageBreakFlags implements Cloneable {
    private TreeSet<Integer> breaks = new TreeSet<Integer>();

    public void set(int index) {
        if (index > 0) {
            breaks.add(index);
        }
    }

    public boolean isSet(int index) {
        return breaks.contains(index);
    }

    public int[] getBreaks() {
        int[] a = new int[breaks.size()];
        int i = 0;
        for (int b : breaks) {
            a[i++] = b;
        }
        return a;
    }

    public int size() {
        return breaks.size();
    }

    /**
     * Removes the breaks at indexes first..last that cross the span from..to of the other
     * direction; a break here always runs across the whole sheet.
     */
    public void clear(short from, short to, short first, int last) {
        breaks.subSet(Integer.valueOf(first), true, Integer.valueOf(last), true).clear();
    }

    /** Moves the breaks at index at and after it by count (negative: those in the gap are dropped). */
    public void shift(int at, int count) {
        TreeSet<Integer> n = new TreeSet<Integer>();
        for (int i : breaks) {
            if (i < at) {
                n.add(i);
            } else if (count >= 0 || i >= at - count) {
                n.add(i + count);
            }
        }
        breaks = n;
    }

    public PageBreakFlags clone() {
        try {
            PageBreakFlags c = (PageBreakFlags) super.clone();
            c.breaks = new TreeSet<Integer>(breaks);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
