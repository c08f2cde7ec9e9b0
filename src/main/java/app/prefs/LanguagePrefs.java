/*
 * Stores the chosen Language by enum name. getSelected reads it with the device's language code as
 * the default, and falls back to en when no constant matches.
 */
package app.prefs;

import java.util.Locale;

import app.state.Language;
import util.AppStorage;

/**
 * The language the user chose; before a choice, the device's language when the app has it.
 */
public abstract class LanguagePrefs {

    private static final String KEY = "language";

    public static Language getSelected() {
        String chosen = AppStorage.getInstance().getString(KEY, Locale.getDefault().getLanguage());
        for (Language language : Language.values()) {
            if (language.name().equals(chosen)) {
                return language;
            }
        }
        return Language.en;
    }

    /**
     * position is the row of the language list.
     */
    public static void select(int position) {
        // position indexes Language.values(), so the list rows must follow the enum's declaration
        // order; an out-of-range position throws.
        AppStorage.getInstance().putString(KEY, Language.values()[position].name());
    }
}
