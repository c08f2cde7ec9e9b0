package util;

import android.content.Context;

import java.util.Locale;

/**
 * Country names for country codes, in the language the app shows.
 */
public abstract class CountryNameResolver {

    private static Context context;

    public static void init(Context context) {
        CountryNameResolver.context = context.getApplicationContext();
    }

    public static String getCountryName(String countryCode) {
        Locale shown = context.getResources().getConfiguration().getLocales().get(0);
        return new Locale("", countryCode).getDisplayCountry(shown);
    }
}
