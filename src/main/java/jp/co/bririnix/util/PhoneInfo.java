package jp.co.bririnix.util;

import java.util.Locale;

/**
 * The device's language and locale.
 */
public class PhoneInfo {

    /**
     * The language code, e.g. "ja".
     */
    public static String getNativeLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Language and country, e.g. "ja_JP".
     */
    public static String getNativeLocale() {
        return Locale.getDefault().toString();
    }
}
