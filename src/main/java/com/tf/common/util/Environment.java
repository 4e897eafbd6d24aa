package com.tf.common.util;

import com.tf.cvcalc.doc.SettingsStore;

/**
 * What the machine and the settings offer the program.
 */
public class Environment {
    /** @return true when files live on a custom file system (setting "filesystem.custom") */
    public static boolean isCustomFileSystem() {
        return Boolean.parseBoolean(SettingsStore.getInstance().get("filesystem.custom", "false"));
    }

    /** @return false: PDF files are written with PDFBox */
    public static boolean isPdfUnavailable() {
        return false;
    }
}
