package com.tf.cvcalc.doc;

import java.util.Map;
import java.util.TreeMap;

/**
 * Values kept for single rows or columns (formats, sizes, flags), by index; an index without a
 * value takes the default.
 */
public class SpanList implements Cloneable {
    private TreeMap<Integer, Integer> values = new TreeMap<Integer, Integer>();

    public int get(int index, int dflt) {
        Integer v = values.get(index);
        return v == null ? dflt : v.intValue();
    }

    public boolean has(int index) {
        return values.containsKey(index);
    }

    public void set(int index, int value) {
        values.put(index, value);
    }

    public void remove(int index) {
        values.remove(index);
    }

    public void clear() {
        values.clear();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public java.util.NavigableMap<Integer, Integer> entries() {
        return values;
    }

    /** Moves the values at index at and after it by count (negative: those in the gap are dropped). */
    public void shift(int at, int count) {
        TreeMap<Integer, Integer> n = new TreeMap<Integer, Integer>();
        for (Map.Entry<Integer, Integer> e : values.entrySet()) {
            int i = e.getKey();
            if (i < at) {
                n.put(i, e.getValue());
            } else if (count >= 0 || i >= at - count) {
                n.put(i + count, e.getValue());
            }
        }
        values = n;
    }

    public SpanList clone() {
        try {
            SpanList c = (SpanList) super.clone();
            c.values = new TreeMap<Integer, Integer>(values);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
