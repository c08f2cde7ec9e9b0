/*
 * Static getters and setters for app-wide flags, counters, strings and measurement sample lists,
 * all kept in the shared store that PrefsBase.getStore() returns. Most keys pass through
 * prefixKey, which adds a decoded prefix and then the common suffix from PrefsBase.appendSuffix. A
 * getter and its setter reach the same entry only because both decode the same constant, so a
 * changed constant on one side splits the pair. The locale keys skip prefixKey and are used as
 * decoded. Unset booleans read false and unset ints read 0 unless a method passes another default.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.data.DataPoint;

import util.DeviceInfo;
import util.LocaleInfo;

import strings.StringDecoder;

/**
 * Application-level preferences and settings.
 */
public abstract class AppPrefs extends PrefsBase {

    private static final String keyPrefix = StringDecoder.decode(-8954600029141L);

    
    /**
     * Defaults to false, so split tunnelling is off on a fresh install.
     */
    public static boolean isSplitTunnelOn() {
        String key = prefixKey(StringDecoder.decode(-7532965854165L));
        return getStore().getBoolean(key, false);
    }

    /**
     * An absent key reads as false, so a fresh install is not premium until the flag is stored.
     */
    public static boolean isPremium() {
        String key = prefixKey(StringDecoder.decode(-8091311602645L));
        return getStore().getBoolean(key, false);
    }

    public static boolean isTermsAccepted() {
        String key = prefixKey(StringDecoder.decode(-7245203045333L));
        return getStore().getBoolean(key, false);
    }

    public static int getUnreadChatCount() {
        String key = prefixKey(StringDecoder.decode(-8860110748629L));
        // Returns 0 until setUnreadChatCount stores a value under the same decoded key.
        return getStore().getInt(key, 0);
    }

    /**
     * Returns 0 until setSelectedTab writes a value; the stored int is returned without any range
     * check.
     */
    public static int getSelectedTab() {
        String key = prefixKey(StringDecoder.decode(-8181505915861L));
        return getStore().getInt(key, 0);
    }

    /**
     * Pairs with setSplitBypassMode through the same decoded key; unset reads as false.
     */
    public static boolean isSplitBypassMode() {
        String key = prefixKey(StringDecoder.decode(-7640340036565L));
        return getStore().getBoolean(key, false);
    }

    /**
     * Unlike the other flags here, this defaults to true, so the app counts as on its first run
     * until the home screen clears the flag.
     */
    public static boolean isFirstRun() {
        String key = prefixKey(StringDecoder.decode(-7417001737173L));
        return getStore().getBoolean(key, true);
    }

    /**
     * Writes the key isFirstRun reads, so storing false makes every later isFirstRun call return
     * false.
     */
    public static void setFirstRun(boolean firstRun) {
        String key = prefixKey(StringDecoder.decode(-7417001737173L));
        getStore().putBoolean(key, firstRun);
    }

    /**
     * Shares its key with isLightTheme; setDarkMode writes a separate key, and neither setter
     * touches the other's entry.
     */
    public static void setLightTheme(boolean light) {
        String key = prefixKey(StringDecoder.decode(-7193663437781L));
        getStore().putBoolean(key, light);
    }

    public static void setDarkMode(boolean enabled) {
        String key = prefixKey(StringDecoder.decode(-8001117289429L));
        getStore().putBoolean(key, enabled);
    }

    public static void setSplitBypassMode(boolean enabled) {
        String key = prefixKey(StringDecoder.decode(-7640340036565L));
        getStore().putBoolean(key, enabled);
    }

    public static void setSplitTunnelOn(boolean enabled) {
        String key = prefixKey(StringDecoder.decode(-7532965854165L));
        getStore().putBoolean(key, enabled);
    }

    public static void setTermsAccepted(boolean accepted) {
        String key = prefixKey(StringDecoder.decode(-7245203045333L));
        getStore().putBoolean(key, accepted);
    }

    /**
     * Uses the one-argument getInt, so the value for an unset key is AppStorage's own default, not
     * one chosen here.
     */
    public static int getCarrierId() {
        String key = prefixKey(StringDecoder.decode(-6699742198741L));
        return getStore().getInt(key);
    }

    /**
     * Like getCarrierId, relies on AppStorage's one-argument default when nothing has been stored.
     */
    public static String getIspName() {
        String key = prefixKey(StringDecoder.decode(-6622432787413L));
        return getStore().getString(key);
    }

    /**
     * Called from saveVersionInfo; setLastVersion writes a different key, so the two versions are
     * kept apart.
     */
    public static void setVersionCode(int version) {
        String key = prefixKey(StringDecoder.decode(-6789936511957L));
        getStore().putInt(key, version);
    }

    public static void setLastVersion(int version) {
        String key = prefixKey(StringDecoder.decode(-8271700229077L));
        getStore().putInt(key, version);
    }

    public static void setUnreadChatCount(int count) {
        String key = prefixKey(StringDecoder.decode(-8860110748629L));
        getStore().putInt(key, count);
    }

    public static void setDeviceId(String deviceId) {
        String key = prefixKey(StringDecoder.decode(-6661087493077L));
        getStore().putString(key, deviceId);
    }

    public static void setToken(String token) {
        String key = prefixKey(StringDecoder.decode(-6987505007573L));
        getStore().putString(key, token);
    }

    /**
     * Uses the one-argument getBoolean, so an unset flag reads as whatever AppStorage returns by
     * default.
     */
    public static boolean isLightTheme() {
        String key = prefixKey(StringDecoder.decode(-7193663437781L));
        return getStore().getBoolean(key);
    }

    /**
     * Compares the stored locale, or the decoded fallback when none is stored, with the current
     * one. TextUtils.equals treats two nulls as equal, so the method returns true only when the
     * two values differ.
     */
    public static boolean isLocaleChanged() {
        String key = StringDecoder.decode(-8361894542293L);
        String defaultValue = StringDecoder.decode(-8456383822805L);
        String lastLocale = getStore().getString(key, defaultValue);
        return !TextUtils.equals(LocaleInfo.getLocale(), lastLocale);
    }

    /**
     * Each sample kind has its own key and is read back with DataPoint as the element type; the
     * matching setters below write the same keys.
     */
    public static ArrayList getDownloadSamples() {
        String key = prefixKey(StringDecoder.decode(-7691879644117L));
        return getStore().getList(key, DataPoint.class);
    }

    public static ArrayList getPingSamples() {
        String key = prefixKey(StringDecoder.decode(-7915217943509L));
        return getStore().getList(key, DataPoint.class);
    }

    public static ArrayList getUploadSamples() {
        String key = prefixKey(StringDecoder.decode(-7812138728405L));
        return getStore().getList(key, DataPoint.class);
    }

    public static void setDownloadSamples(ArrayList items) {
        String key = prefixKey(StringDecoder.decode(-7691879644117L));
        getStore().putList(key, items);
    }

    public static void setPingSamples(ArrayList items) {
        String key = prefixKey(StringDecoder.decode(-7915217943509L));
        getStore().putList(key, items);
    }

    public static void setUploadSamples(ArrayList items) {
        String key = prefixKey(StringDecoder.decode(-7812138728405L));
        getStore().putList(key, items);
    }

    /**
     * When nothing has been saved, returns the decoded default rather than null or an empty
     * string.
     */
    public static String getSelectedCountry() {
        String key = prefixKey(StringDecoder.decode(-6880130825173L));
        return getStore().getString(key, StringDecoder.decode(-6974620105685L));
    }

    public static void setSelectedCountry(String name) {
        String key = prefixKey(StringDecoder.decode(-6880130825173L));
        getStore().putString(key, name);
    }

    public static void setSelectedTab(int count) {
        String key = prefixKey(StringDecoder.decode(-8181505915861L));
        getStore().putInt(key, count);
    }

    /**
     * The Context is used only to look up the version code. The device id is stored before the
     * version code.
     */
    public static void saveVersionInfo(Context context) {
        int code = DeviceInfo.getVersionCode(context);
        setDeviceId(DeviceInfo.getDeviceId());
        setVersionCode(code);
    }

    /**
     * Writes the current locale under an unprefixed key, for the comparison isLocaleChanged makes.
     */
    public static void saveLocale() {
        String key = StringDecoder.decode(-8460678790101L);
        getStore().putString(key, LocaleInfo.getLocale());
    }

    /**
     * Builds the prefix plus name, then appends the shared suffix, giving prefix + name + suffix.
     */
    private static String prefixKey(String name) {
        return appendSuffix(StringDecoder.decode(-6570893179861L) + name);
    }

}
