/*
 * Reads and writes a few string sets and one list, each under its own fixed key. getSelectedSet
 * and saveSelectedSet share one key, so a saved set is what the getter returns. The Context
 * argument is passed in but never read.
 */
package app.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Set;

import app.prefs.PrefsBase;
import strings.StringDecoder;

/**
 * 配置存储工具类
 * 用于管理应用配置的持久化存储
 */
public abstract class SettingsStore extends PrefsBase {

    public static Set getStringSet(Context context) {
        // Passes null as the fallback, so callers can get null back instead of an empty set.
        return getStore().getStringSet(StringDecoder.decode(-22135854660565L), null);
    }

    public static ArrayList getList(Context context) {
        return getStore().getArrayList(StringDecoder.decode(-22457977207765L));
    }

    public static Set getSelectedSet(Context context) {
        return getStore().getStringSet(StringDecoder.decode(-22213164071893L), null);
    }

    public static void saveStringSet(Context context, Set set) {
        getStore().putStringSet(StringDecoder.decode(-22058545249237L), set);
    }

    public static void saveList(Context context, ArrayList list) {
        // Writes the list under a fixed key through putArrayList.
        getStore().putArrayList(StringDecoder.decode(-22384962763733L), list);
    }

    public static void saveSelectedSet(Context context, Set set) {
        getStore().putStringSet(StringDecoder.decode(-22213164071893L), set);
    }

}
