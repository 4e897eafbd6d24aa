package com.tf.cvcalc.doc;

/**
 * Helpers on file names.
 */
public class FileNameUtils {
    /** @return the name without its last ".extension"; null stays null */
    public static String removeExtension(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return dot > sep + 1 ? name.substring(0, dot) : name;
    }
}
