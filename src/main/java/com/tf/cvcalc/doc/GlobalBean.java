package com.tf.cvcalc.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the whole application shares, such as "pdfFilePath" while a PDF is printed.
 */
public class GlobalBean {
    private final Map<String, String> attributes = new HashMap<String, String>();

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized String removeAttribute(String key) {
        return attributes.remove(key);
    }
}
