package com.tf.common.api;

/**
 * A window that can take a file to open.
 */
public interface OpenCapable {
    /** @return true when a file opened now may be shown in this window */
    boolean canOpen();
}
