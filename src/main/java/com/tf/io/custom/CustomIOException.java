package com.tf.io.custom;

import java.io.IOException;

/**
 * A failure to write or read a file, with a message fit to show the user.
 */
public class CustomIOException extends IOException {
    public CustomIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
