package com.tf.common.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Temporary files of the program, deleted when it exits.
 */
public class TFSystemUtil {
    private static final List<File> TEMP_FILES = new ArrayList<File>();

    /** Registers the file for deletion at exit. */
    public static synchronized void registerTempFile(File file) {
        if (TEMP_FILES.isEmpty()) {
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                public void run() {
                    deleteTempFiles();
                }
            }));
        }
        TEMP_FILES.add(file);
    }

    private static synchronized void deleteTempFiles() {
        for (File f : TEMP_FILES) {
            f.delete();
        }
    }
}
