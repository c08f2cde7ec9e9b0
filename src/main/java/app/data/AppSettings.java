/*
 * Keeps one app-wide settings object in memory and persists it as a single stored object under
 * storageKey. getConfig loads that object lazily on first use and creates a default Config if the
 * read throws NullPointerException. Every setter changes one field and then calls save, so each
 * change is written back at once. The getters read the cached object without touching storage
 * again. initDefaults seeds the device id, app version and OS version in one call.
 */
package app.data;

import app.prefs.PrefsBase;
import strings.StringDecoder;
import util.DeviceInfo;
import app.util.TokenUtils;

/**
 * 配置缓存工具类
 */
public abstract class AppSettings extends PrefsBase {

    /**
     * Shared by every static method; once getConfig fills it, later calls reuse the same instance
     * rather than rereading storage.
     */
    private static Config config;
    private static String storageKey =    StringDecoder.decode(-26147354115029L);

    public static void setOsVersion(String osVersion) {
        getConfig().osVersion = osVersion;
        save();
    }

    public static void setAppVersion(String appVersion) {
        getConfig().appVersion = appVersion;
        save();
    }

    /**
     * Returns the country lower-cased, or a fixed fallback string when none is stored.
     */
    public static String getCountry() {
        String country = getConfig().country;
        if (country != null) {
            country = country.toLowerCase();
        } else {
            country = StringDecoder.decode(-26078634638293L);
        }

        return country;
    }

    /**
     * Same rule as getCountry, applied to the region field.
     */
    public static String getRegion() {
        String region = getConfig().region;
        if (region != null) {
            region = region.toLowerCase();
        } else {
            region = StringDecoder.decode(-26087224572885L);
        }

        return region;
    }

    // 懒加载：首次访问时从存储读取配置
    private static Config getConfig() {
        if (config == null) {
            try {
                // Any NullPointerException thrown by the read is replaced with a fresh Config
                // holding the constructor defaults.
                config = (Config) getStore().getObject(storageKey, Config.class);
            } catch (NullPointerException e) {
                config = new Config();
            }
        }

        return config;
    }

    /**
     * Each setter call saves on its own, so this writes the stored object three times.
     */
    public static void initDefaults() {
        setDeviceId(DeviceInfo.getDeviceId());
        setAppVersion(StringDecoder.decode(-26121584311253L));
        setOsVersion(DeviceInfo.getOsVersion());
    }

    public static void setInterval(long interval) {
        getConfig().interval = interval;
        save();
    }

    public static void setCountry(String country) {
        getConfig().country = country;
        save();
    }

    public static void setDeviceId(String deviceId) {
        getConfig().deviceId = deviceId;
        save();
    }


    public static void setSampleRate(int sampleRate) {
        getConfig().sampleRate = sampleRate;
        save();
    }

    public static void setMode(int mode) {
        getConfig().mode = mode;
        save();
    }

    public static void setLanguage(String lang) {
        getConfig().language = lang;
        save();
    }

    public static void setRegionName(String regionName) {
        getConfig().region = regionName;
        save();
    }

    public static void setEnabled(int enabled) {
        getConfig().enabled = enabled;
        save();
    }

    public static void setRetryCount(int count) {
        getConfig().retryCount = count;
        save();
    }

    public static String getDeviceId() {
        return getConfig().deviceId;
    }

    public static int getMode() {
        return getConfig().mode;
    }

    public static String getLanguage() {
        return getConfig().language;
    }

    public static int getEnabled() {
        return getConfig().enabled;
    }

    public static int getRetryCount() {
        return getConfig().retryCount;
    }

    public static String getOsVersion() {
        return getConfig().osVersion;
    }

    public static String getAppVersion() {
        return getConfig().appVersion;
    }

    public static boolean isEnabled() {
        // Any nonzero value counts as enabled. For example, 2 and -1 both return true.
        return getEnabled() != 0;
    }

    public static boolean isModeOn() {
        // Only exactly 1 means on; 0, 2 and every other value read as off.
        return getConfig().mode == 1;
    }

    /**
     * Writes the cached field directly. Every caller has already gone through getConfig, so the
     * field is loaded by the time this runs.
     */
    private static void save() {
        getStore().putObject(storageKey, config);
    }

    /**
     * The serialized form of every setting. state, lastTime, count, token and secret have no
     * accessor here but are still stored with the rest.
     */
    static class Config {

        String deviceId;
        String country;
        String region;
        String language;
        String appVersion;
        String osVersion;
        int state;
        int mode;
        long lastTime;
        long interval;
        int retryCount;
        int enabled;
        int count;
        int sampleRate;
        String token;
        String secret;

        
        public Config() {
            deviceId = StringDecoder.decode(-26048569867221L);
            country = StringDecoder.decode(-26052864834517L);
            region = StringDecoder.decode(-26061454769109L);
            language = StringDecoder.decode(-26065749736405L);
            appVersion = StringDecoder.decode(-26070044703701L);
            osVersion = StringDecoder.decode(-26074339670997L);
            state = 0;
            mode = 0;
            lastTime = 0;
            // Defaults: interval 1, retryCount 3 and enabled 0, so isEnabled returns false and
            // isModeOn returns false until they are set.
            interval = 1;
            retryCount = 3;
            enabled = 0;
            count = 0;
            sampleRate = 0;
            // token and secret are generated anew each time a default Config is built, which
            // happens only when no stored object loads.
            token = TokenUtils.generate();
            secret = TokenUtils.generate();
        }

    }
}
