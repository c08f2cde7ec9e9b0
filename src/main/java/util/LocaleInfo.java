/*
 * Reports the default locale as a language tag, e.g. "en-US".
 */
package util;

import java.util.Locale;

public abstract class LocaleInfo {

    public static String getLocale() {
        return Locale.getDefault().toLanguageTag();
    }
}
