/*
 * Stores and loads one list of RankedItem under a single key shared by both methods.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefsBase;
import strings.StringDecoder;

/**
 * 条目缓存
 */
public abstract class ItemStore extends PrefsBase {

    public static List loadItems() {
        return getStore().getItemList(StringDecoder.decode(-24180259093461L), RankedItem.class);
    }

    public static void saveItems(ArrayList items) {
        // Writes a fresh copy of the list, so later changes to the caller's list are not stored.
        getStore().putItems(StringDecoder.decode(-24180259093461L), new ArrayList(items));
    }

}
