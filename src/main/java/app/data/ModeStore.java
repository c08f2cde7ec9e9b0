/*
 * Persists a list of ModeItem and looks entries up by title. Each named getter reloads the whole
 * stored list through loadModes. It then passes the list to findByTitle with a fixed title, so
 * every lookup reads storage again. saveModes writes a copy of the list it is given.
 */
package app.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.prefs.PrefsBase;
import strings.StringDecoder;

/**
 * 模式缓存工具类
 */
public abstract class ModeStore extends PrefsBase {

    /**
     * Scans in order and returns the first title match, or null when the list is null, empty or
     * has no match. TextUtils.equals treats two nulls as equal, so a null title matches an item
     * whose title is null.
     */
    public static ModeItem findByTitle(List modes, String title) {
        if (modes == null || modes.size() == 0) {
            return null;
        }

        Iterator iterator = modes.iterator();
        while (iterator.hasNext()) {
            // Each element must be a ModeItem; any other type throws ClassCastException.
            ModeItem mode = (ModeItem)iterator.next();
            if (TextUtils.equals(mode.getTitle(), title)) {
                return mode;
            }
        }

        return null;
    }

    /**
     * Returns null when no stored mode has this title.
     */
    public static ModeItem getDefaultMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-25687792614357L));
    }


    public static ModeItem getNightMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-25490224118741L));
    }

    public static ModeItem getHomeMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-25408619740117L));
    }

    public static ModeItem getSleepMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-24669885365205L));
    }

    public static ModeItem getCleanMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-24583986019285L));
    }

    public static ModeItem getBoostMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-24953353206741L));
    }

    public static ModeItem getScanMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-24858863926229L));
    }

    public static ModeItem getGameMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-25876771175381L));
    }

    public static ModeItem getPowerMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-25322720394197L));
    }

    public static ModeItem getSafeMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-24755784711125L));
    }

    public static ModeItem getTurboMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-25576123464661L));
    }

    public static List loadModes() {
        return getStore().getItemList(StringDecoder.decode(-24519561509845L), ModeItem.class);
    }

    public static ModeItem getBatteryMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-25112266996693L));
    }

    public static ModeItem getNetworkMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-25185281440725L));
    }

    public static ModeItem getCpuMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-25773691960277L));
    }

    public static ModeItem getThemeMode() {
        return findByTitle(loadModes(), StringDecoder.decode(-25043547519957L));
    }

    /**
     * Stores a copy, so later edits to the caller's list are not written.
     */
    public static void saveModes(ArrayList modes) {
        getStore().putItems(StringDecoder.decode(-24455137000405L), new ArrayList(modes));
    }
}
