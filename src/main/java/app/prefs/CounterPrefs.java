/*
 * Keeps display counters, a shown-today flag and a last-shown timestamp in the shared store. All
 * keys are decoded strings used directly, with no prefix or suffix. Each count is read and written
 * under its own decoded key. The daily and weekly limits default to 2 and 5.
 */
package app.prefs;

import strings.StringDecoder;

/**
 * Counter preferences.
 */
public abstract class CounterPrefs extends PrefsBase {

    private static final String keyStreak = StringDecoder.decode(-11024774265813L);
    private static final String keyTotal = StringDecoder.decode(-11076313873365L);
    private static final String keyLastShown = StringDecoder.decode(-11123558513621L);
    private static final String keyWeekly = StringDecoder.decode(-11196572957653L);
    private static final String keyDaily = StringDecoder.decode(-11252407532501L);
    private static final String keyLimit = StringDecoder.decode(-11355486747605L);

    /**
     * Uses the one-argument getBoolean, so an unset flag takes AppStorage's default.
     * markShownToday only ever writes true.
     */
    public static boolean hasShownToday() {
        String key = StringDecoder.decode(-10101356297173L);
        return getStore().getBoolean(key);
    }

    /**
     * Stores wall-clock milliseconds from System.currentTimeMillis under the same key
     * getLastShownTime reads.
     */
    public static void saveLastShownTime() {
        getStore().putLong(StringDecoder.decode(-10444953680853L), System.currentTimeMillis());
    }

    public static void markShownToday() {
        String key = StringDecoder.decode(-10101356297173L);
        getStore().putBoolean(key, true);
    }

    public static int getStreakCount() {
        return getStore().getInt(StringDecoder.decode(-10921695050709L));
    }

    public static void setStreakCount(int count) {
        getStore().putInt(StringDecoder.decode(-10818615835605L), count);
    }

    /**
     * Shares its key with setTotalCount, so a stored total is read back unchanged.
     */
    public static int getTotalCount() {
        return getStore().getInt(StringDecoder.decode(-10204435512277L));
    }

    public static void setTotalCount(int count) {
        getStore().putInt(StringDecoder.decode(-10204435512277L), count);
    }

    /**
     * If nothing was saved, the default is the current time. The elapsed time since the last
     * showing then comes out near 0 ms instead of the whole epoch.
     */
    public static long getLastShownTime() {
        return getStore().getLong(StringDecoder.decode(-10444953680853L), System.currentTimeMillis());
    }

    public static void setDailyCount(int count) {
        String key = StringDecoder.decode(-10298924792789L);
        getStore().putInt(key, count);
    }

    /**
     * Defaults to 2 when no limit has been stored.
     */
    public static int getDailyLimit() {
        String key = StringDecoder.decode(-10371939236821L);
        return getStore().getInt(key, 2);
    }

    public static void addToDailyCount(int delta) {
        int current = getDailyLimit();
        setDailyCount(current + delta);
    }

    public static void setWeeklyCount(int count) {
        String key = StringDecoder.decode(-10612457405397L);
        getStore().putInt(key, count);
    }

    /**
     * Defaults to 5 when no limit has been stored.
     */
    public static int getWeeklyLimit() {
        String key = StringDecoder.decode(-10715536620501L);
        return getStore().getInt(key, 5);
    }

    public static void addToWeeklyCount(int delta) {
        int current = getWeeklyLimit();
        setWeeklyCount(current + delta);
    }
}
