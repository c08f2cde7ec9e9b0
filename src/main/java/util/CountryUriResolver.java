package util;

import java.util.Locale;

/**
 * Flag images ship as assets named by lower-case country code.
 */
public abstract class CountryUriResolver {

    public static String getFlagUri(String countryCode) {
        return "file:///android_asset/flags/" + countryCode.toLowerCase(Locale.ROOT) + ".png";
    }
}
