/*
 * Holds the application's settings as one Properties map, loaded once when the class is first used
 * and shared through the single instance getInstance returns. Each put changes the map and then
 * rewrites the whole file. All reads and writes are synchronized on that instance, so a write
 * never sees a half-changed map. A file that cannot be read or written only prints a message on
 * standard error, and the values in memory stay as they are.
 */
package com.tf.cvcalc.doc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The user's settings, kept in one properties file: ~/.tfcalc.properties, or the file the system
 * property calc.settings names.
 */
public class SettingsStore {
    private static final SettingsStore INSTANCE = new SettingsStore();

    private final Properties values = new Properties();
    private final File file;

    private SettingsStore() {
        String path = System.getProperty("calc.settings");
        // The calc.settings property takes precedence over the home folder; a relative path there
        // resolves against the working directory.
        file = path != null ? new File(path) : new File(System.getProperty("user.home"), ".tfcalc.properties");
        if (file.isFile()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    values.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                System.err.println("Settings not read: " + e.getMessage());
            }
        }
    }

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    /** @return the stored text of the key, or null */
    public synchronized Object get(Object key) {
        // Any key is looked up by its text, so get(42) reads the entry stored under "42".
        return values.getProperty(String.valueOf(key));
    }

    public synchronized String get(String key, String dflt) {
        return values.getProperty(key, dflt);
    }

    /** Stores the value's text under the key and writes the file. */
    public synchronized void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, String.valueOf(value));
        }
        // Missing parent folders are made first. getAbsoluteFile gives a bare file name a parent
        // folder, where getParentFile alone would return null.
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                values.store(out, "calc settings");
            } finally {
                out.close();
            }
        } catch (IOException e) {
            System.err.println("Settings not written: " + e.getMessage());
        }
    }
}
