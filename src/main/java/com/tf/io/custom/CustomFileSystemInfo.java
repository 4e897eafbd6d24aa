package com.tf.io.custom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a custom file system keeps for its encoded paths.
 */
public class CustomFileSystemInfo {
    private static final Map<String, Object> INFO = new ConcurrentHashMap<String, Object>();

    /** Drops what is kept for the path. */
    public static void removeCustomFileSystemInfo(String path) {
        if (path != null) {
            INFO.remove(path);
        }
    }
}
