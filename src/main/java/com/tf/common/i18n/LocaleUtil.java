package com.tf.common.i18n;

import java.util.Locale;

/**
 * The locale the program shows its texts in.
 */
public class LocaleUtil {
    /** @return the default locale of the Java runtime */
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
