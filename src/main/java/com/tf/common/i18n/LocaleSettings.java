package com.tf.common.i18n;

/** The locale the program shows its texts in: getLocale() of LocaleUtil. */
public class LocaleSettings extends LocaleUtil {
}
