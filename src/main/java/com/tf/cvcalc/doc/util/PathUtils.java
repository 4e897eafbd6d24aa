package com.tf.cvcalc.doc.util;

import java.io.File;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.view.ActiveWindowHolder;

/**
 * Helpers on file paths.
 */
public class PathUtils {
    /**
     * @return the file name of the path; for no path (a new book) the active book's name, or ""
     */
    public static String getFileName(String path) {
        if (path == null) {
            CalcWindow w = ActiveWindowHolder.getActiveWindow();
            return w == null ? "" : w.getBook().getName();
        }
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
        return path.substring(sep + 1);
    }

    /** @return the directory of the path, ending with a separator; null for no path */
    public static String getDirectory(String path) {
        if (path == null) {
            return null;
        }
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
        return path.substring(0, sep + 1);
    }
}
