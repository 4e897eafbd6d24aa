package com.tf.calc.doc;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The texts of the program, read from calc.properties beside this class.
 */
public class CalcResources {
    private static final Properties TEXTS = new Properties();

    static {
        try {
            InputStream in = CalcResources.class.getResourceAsStream("calc.properties");
            if (in != null) {
                try {
                    TEXTS.load(in);
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return the text of the key, or the key itself when there is none */
    public static String getString(String key) {
        return TEXTS.getProperty(key, key);
    }
}
