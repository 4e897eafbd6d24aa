package com.tf.common.util;

import com.tf.common.i18n.LocaleUtil;

/**
 * Facts about the platform the program runs on.
 */
public class PlatformInfo {
    /** @return true when the program runs in a language other than English */
    public static boolean isLocalized() {
        return !"en".equals(LocaleUtil.getLocale().getLanguage());
    }
}
