package app.prefs;

import strings.StringDecoder;
import util.AppStorage;
import util.ValueUtils;

/**
 * Base class for preferences providers.
 */
public abstract class PrefsBase {

    /**
     * Delegates to ValueUtils so subclasses share one emptiness rule for lists and values.
     */
    public static boolean isEmpty(Object value) {
        return ValueUtils.isEmpty(value);
    }


    /**
     * Gets the app storage instance.
     *
     * @return The AppStorage instance.
     */
    public static AppStorage getStore() {
        return AppStorage.getInstance();
    }

    /**
     * Adds a fixed ending to a key. AppPrefs and UserPrefs keys carry it; BookmarkStore and
     * QueueStore keys do not.
     */
    public static String appendSuffix(String key) {
        return key + StringDecoder.decode(-6519353572309L);
    }

}
