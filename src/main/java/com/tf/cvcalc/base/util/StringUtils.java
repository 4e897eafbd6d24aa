package com.tf.cvcalc.base.util;

/**
 * Text helpers.
 */
public class StringUtils {
    /** @return the pattern with {0} replaced by the argument */
    public static String format(String pattern, String arg) {
        return pattern.replace("{0}", arg);
    }
}
