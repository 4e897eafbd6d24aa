package com.tf.common.i18n;

import java.util.Locale;

/** The locale the program shows its texts in. */
public class Locales {
    public static Locale getCurrentLocale() {
        return LocaleUtil.getLocale();
    }
}
