package com.tf.cvcalc.doc.util;

/**
 * Conversions of stored values.
 */
public class ConvertUtils {
    /** @return the value as an int, or dflt when it is none */
    public static int toInt(Object value, int dflt) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? dflt : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
