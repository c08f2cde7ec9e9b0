/*
 * Keeps the bookmark list from the shared store in a static field after the first read or write.
 * Later reads return that field without going back to the store. findById scans the list with
 * matchesId as the test and returns null when the list is empty.
 */
package app.prefs;

import com.google.common.collect.m_2;

import java.util.ArrayList;

import app.data.Bookmark;

import util.ValueUtils;

import strings.StringDecoder;

/**
 * Local storage for bookmark items.
 */
public abstract class BookmarkStore extends PrefsBase {

    private static final String cacheKey = StringDecoder.decode(-9203708132309L);

    /**
     * Null until the first getItems or setItems call; from then on getItems only returns this
     * field.
     */
    private static ArrayList cachedList = null;

    public static Bookmark findById(long itemId) {
        ArrayList items = getItems();
        if (ValueUtils.isEmpty(items)) {
            return null;
        }
        return (Bookmark) m_2.c(items, item -> {
            return matchesId(itemId, (Bookmark)item);
        }).e();
    }

    public static ArrayList getItems() {
        if (cachedList != null) {
            return cachedList;
        }
        cachedList = getStore().getList(prefixKey(StringDecoder.decode(-9152168524757L)), Bookmark.class);
        return cachedList;
    }

    /**
     * A null list is ignored and leaves both the cache and the stored list as they were. A
     * non-null list becomes the cache by reference, so later changes the caller makes to it show
     * up in getItems.
     */
    public static void setItems(ArrayList items) {
        if (items != null) {
            cachedList = items;
            String key = prefixKey(StringDecoder.decode(-9100628917205L));
            getStore().putList(key, items);
        }
    }

    /**
     * Null entries never match, so a list holding nulls is scanned without a failure here.
     */
    private static boolean matchesId(long targetId, Bookmark item) {
        if (item == null) {
            return false;
        }
        return item.getId() == targetId;
    }

    /**
     * Unlike AppPrefs, no suffix is appended here.
     */
    private static String prefixKey(String name) {
        String safeName = StringDecoder.decode(-9006139636693L) + name;
        return safeName;
    }

}
