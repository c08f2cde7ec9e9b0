/*
 * Stores account details, languages, reading layout numbers, sync and update switches, and tag and
 * blocked lists in the shared store. Keys are built by prefixKey as prefix + name + shared suffix.
 * Some switches are ints read as booleans. The two lists are single strings split on a decoded
 * delimiter. The last-update timestamp is written only when the new value is later than the stored
 * one or equals the default from AppDefaults.
 */
package app.prefs;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.data.UpdateInfo;

import config.AppDefaults;

import strings.StringDecoder;

/**
 * User account and reading preferences.
 */
public abstract class UserPrefs extends PrefsBase {

    private static final String keyPrefix = StringDecoder.decode(-14366258822101L);

    public static String getAccountId() {
        String key = prefixKey(StringDecoder.decode(-12240250010581L));
        return getStore().getString(key);
    }

    /**
     * Defaults to 5 when unset; QueueStore.getSortedItems reads this value to reorder the history.
     */
    public static int getSortOrder() {
        String key = prefixKey(StringDecoder.decode(-12399163800533L));
        return getStore().getInt(key, 5);
    }

    public static void setDisplayName(String name) {
        String key = prefixKey(StringDecoder.decode(-12171530533845L));
        getStore().putString(key, name);
    }

    public static void setRegion(String region) {
        if (region == null) {
            return;
        }
        // Lower-cased without the device's locale, so a Turkish default keeps "I" as "i".
        String lower = region.toLowerCase(Locale.ROOT);
        String key = prefixKey(StringDecoder.decode(-13125013273557L));
        getStore().putString(key, lower);
    }

    /**
     * A null notice is ignored, so it never replaces a saved one.
     */
    public static void saveUpdateInfo(UpdateInfo value) {
        if (value == null) {
            return;
        }
        String key = prefixKey(StringDecoder.decode(-11514400537557L));
        getStore().putObject(key, value);
    }

    /**
     * The fresh UpdateInfo is replaced by whatever getObject returns, which may be null. The fresh
     * instance is returned only when the read throws a NullPointerException.
     */
    public static UpdateInfo getUpdateInfo() {
        String key = prefixKey(StringDecoder.decode(-11514400537557L));
        UpdateInfo result = new UpdateInfo();
        try {
            UpdateInfo stored = (UpdateInfo) getStore().getObject(key, UpdateInfo.class);
            result = stored;
        } catch (NullPointerException e) {
            // ignore
        }
        return result;
    }

    /**
     * A write happens only if the value is later than the current one or equals the default. With
     * a stored 1000, a value of 900 is dropped and 1200 is stored. Passing the default is the only
     * way here to move the value backwards.
     */
    public static void setLastUpdateTime(long value) {
        long current = getLastUpdateTime();
        boolean shouldUpdate = current < value || value == AppDefaults.getUpdateTime();
        if (shouldUpdate) {
            String key = prefixKey(StringDecoder.decode(-11660429425621L));
            getStore().putLong(key, value);
        }
    }

    /**
     * Falls back to the default update time from AppDefaults when nothing is stored.
     */
    public static long getLastUpdateTime() {
        String key = prefixKey(StringDecoder.decode(-11772098575317L));
        long fallback = AppDefaults.getUpdateTime();
        return getStore().getLong(key, fallback);
    }

    /**
     * Writes the default value instead of removing the key, so getLastUpdateTime then reads the
     * default.
     */
    public static void clearLastUpdateTime() {
        String key = prefixKey(StringDecoder.decode(-11716264000469L));
        long fallback = AppDefaults.getUpdateTime();
        getStore().putLong(key, fallback);
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so either falls back to the
     * default language.
     */
    public static String getPrimaryLanguage() {
        String key = prefixKey(StringDecoder.decode(-11982551972821L));
        String value = getStore().getString(key);
        if (TextUtils.isEmpty(value)) {
            value = AppDefaults.getPrimaryLanguage();
        }
        return value;
    }

    public static String getSecondaryLanguage() {
        String key = prefixKey(StringDecoder.decode(-11879472757717L));
        String value = getStore().getString(key);
        if (TextUtils.isEmpty(value)) {
            value = AppDefaults.getSecondaryLanguage();
        }
        return value;
    }

    /**
     * Unset reads as 1 and so as on. Only exactly 1 counts as on, so a stored 2 reads as off.
     */
    public static boolean isAutoSync() {
        String key = prefixKey(StringDecoder.decode(-13047703862229L));
        int value = getStore().getInt(key, 1);
        return value == 1;
    }

    /**
     * Any non-zero value counts as on, so a stored 2 reads as on, unlike isAutoSync.
     */
    public static boolean isInAppUpdateEnabled() {
        String key = prefixKey(StringDecoder.decode(-13460020722645L));
        int value = getStore().getInt(key, 1);
        return value != 0;
    }

    /**
     * Unset reads as 0 and so as off; any non-zero value turns it on.
     */
    public static boolean isDebugMode() {
        String key = prefixKey(StringDecoder.decode(-13571689872341L));
        int value = getStore().getInt(key, 0);
        return value != 0;
    }

    /**
     * The size is stored as a string and parsed here. Empty or non-numeric text gives 0, so "14"
     * returns 14 and "14px" returns 0.
     */
    public static int getFontSize() {
        String key = prefixKey(StringDecoder.decode(-12102811057109L));
        String value = getStore().getString(key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        int parsed = 0;
        try {
            parsed = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // ignore
        }
        return parsed;
    }

    /**
     * The raw string, or the decoded default when unset, is trimmed and split with String.split,
     * which treats the delimiter as a regular expression and drops trailing empty parts. An empty
     * string gives a one-element list holding an empty string; only a null raw value gives an
     * empty list.
     */
    public static ArrayList getTagList() {
        String key = prefixKey(StringDecoder.decode(-13837977844693L));
        String defaultValue = StringDecoder.decode(-13893812419541L);
        String raw = getStore().getString(key, defaultValue);
        String delimiter = StringDecoder.decode(-14087085947861L);
        ArrayList result = new ArrayList();
        if (raw != null) {
            String trimmed = raw.trim();
            String[] parts = trimmed.split(delimiter);
            Collections.addAll(result, parts);
        }
        return result;
    }

    /**
     * Parsed the same way as getTagList, with its own key, default and delimiter.
     */
    public static ArrayList getBlockedList() {
        String key = prefixKey(StringDecoder.decode(-14095675882453L));
        String defaultValue = StringDecoder.decode(-14164395359189L);
        String raw = getStore().getString(key, defaultValue);
        String delimiter = StringDecoder.decode(-14357668887509L);
        ArrayList result = new ArrayList();
        if (raw != null) {
            String trimmed = raw.trim();
            String[] parts = trimmed.split(delimiter);
            Collections.addAll(result, parts);
        }
        return result;
    }

    public static void setApiToken(String token) {
        String key = prefixKey(StringDecoder.decode(-11827933150165L));
        getStore().putString(key, token);
    }

    public static void setServerUrl(String url) {
        String key = prefixKey(StringDecoder.decode(-11931012365269L));
        getStore().putString(key, url);
    }

    public static void setEmail(String email) {
        String key = prefixKey(StringDecoder.decode(-12034091580373L));
        getStore().putString(key, email);
    }

    /**
     * Each of these int setters stores the value as given, with no range check.
     */
    public static void setFontWeight(int weight) {
        String key = prefixKey(StringDecoder.decode(-12970394450901L));
        getStore().putInt(key, weight);
    }

    public static void setZoomLevel(int level) {
        String key = prefixKey(StringDecoder.decode(-12738466216917L));
        getStore().putInt(key, level);
    }

    public static void setLineSpacing(int spacing) {
        String key = prefixKey(StringDecoder.decode(-13193732750293L));
        getStore().putInt(key, spacing);
    }

    public static void setColumnCount(int columns) {
        String key = prefixKey(StringDecoder.decode(-13511560330197L));
        getStore().putInt(key, columns);
    }

    public static void setMarginSize(int margin) {
        String key = prefixKey(StringDecoder.decode(-13631819414485L));
        getStore().putInt(key, margin);
    }

    public static void setCacheSize(int size) {
        String key = prefixKey(StringDecoder.decode(-13408481115093L));
        getStore().putInt(key, size);
    }

    public static void setSyncInterval(int interval) {
        String key = prefixKey(StringDecoder.decode(-12867315235797L));
        getStore().putInt(key, interval);
    }

    public static void setMaxItems(int max) {
        String key = prefixKey(StringDecoder.decode(-12489358113749L));
        getStore().putInt(key, max);
    }

    public static void setRetryCount(int count) {
        String key = prefixKey(StringDecoder.decode(-12308969487317L));
        getStore().putInt(key, count);
    }

    public static void setBatchSize(int size) {
        String key = prefixKey(StringDecoder.decode(-13305401899989L));
        getStore().putInt(key, size);
    }

    /**
     * Same prefix + name + suffix scheme as AppPrefs, but with this class's own decoded prefix, so
     * the keys do not clash with AppPrefs entries.
     */
    private static String prefixKey(String name) {
        String safeName = StringDecoder.decode(-11458565962709L) + name;
        return appendSuffix(safeName);
    }

}
