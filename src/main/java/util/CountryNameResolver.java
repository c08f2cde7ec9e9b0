/*
 * Gives country names in the language the app shows and switches the app's locale to the user's
 * chosen language. init must run before getCountryName, because the static context is null until
 * then.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.prefs.LanguagePrefs;

/**
 * Country names for country codes, in the language the app shows.
 */
public abstract class CountryNameResolver {

    /**
     * Holds the application context, so no activity is kept alive.
     */
    private static Context context;

    public static void init(Context context) {
        CountryNameResolver.context = context.getApplicationContext();
    }

    public static String getCountryName(String countryCode) {
        // The first locale of the current configuration is the language names are shown in.
        Locale shown = context.getResources().getConfiguration().getLocales().get(0);
        // A locale with an empty language and the code as its country gives that country's name,
        // e.g. "DE" shown in English gives "Germany".
        return new Locale("", countryCode).getDisplayCountry(shown);
    }

    /**
     * Shows the app, from this activity on, in the language the user chose.
     */
    public static void applyLocale(Activity activity) {
        // The selected language's constant name serves as the language code; setting the default
        // also changes code that formats with the default locale.
        Locale locale = new Locale(LanguagePrefs.getSelected().name());
        Locale.setDefault(locale);
        // Both the application's and the activity's resources are updated, so strings loaded
        // through either context use the new locale.
        for (Resources resources : new Resources[]{activity.getApplicationContext().getResources(), activity.getResources()}) {
            // The configuration is copied so the change is applied only through
            // updateConfiguration.
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
