package com.tf.common.i18n;

import java.util.Locale;

/** The locale the program shows its texts in: the default locale of the Java runtime. */
public class LocaleUtil {
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
