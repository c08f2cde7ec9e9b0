/*
 * Static fallback values: the primary language is always the English code, and the secondary one
 * follows the device locale at the time of the call.
 */
package config;

import java.util.Locale;

/**
 * Values the preferences fall back to when nothing is stored.
 */
public abstract class AppDefaults {

    /**
     * No update seen yet.
     */
    public static long getUpdateTime() {
        return 0L;
    }

    public static String getPrimaryLanguage() {
        return Locale.ENGLISH.getLanguage();
    }

    public static String getSecondaryLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
