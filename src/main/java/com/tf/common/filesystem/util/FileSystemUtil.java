package com.tf.common.filesystem.util;

import com.tf.calc.doc.ViewSettings;

/**
 * Helpers on the file system.
 */
public class FileSystemUtil {
    /** @return the directory file dialogs start in */
    public static String getDefaultDirectory() {
        return ViewSettings.getDefaultDirectory();
    }
}
