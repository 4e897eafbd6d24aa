package com.tf.common.util;

/**
 * Helpers on paths that may be URLs.
 */
public class UrlUtils {
    /** @return true when the path holds %XX escapes */
    public static boolean isEncodedUrl(String path) {
        return path != null && path.matches("(?s).*%[0-9A-Fa-f]{2}.*");
    }

    /** @return true when the path is an http, https or ftp URL */
    public static boolean isRemotePath(String path) {
        return path != null && path.toLowerCase().matches("(https?|ftp)://.*");
    }
}
