/*
 * Persists a queue and a history list of HistoryEntry, plus one current entry, under keys built
 * from a decoded prefix. pickNextItem keeps the stored current entry while it is still in the
 * queue and available. Otherwise it selects a new one through QueueOps, using the preferred rule
 * when AppSettings.isEnabled and the default rule when not, and stores it. getRecentList and
 * getSortedItems rebuild the history for the current mode. They update PageIndex and save the
 * result before calling pickNextItem, so the current entry is picked against the saved state.
 */
package app.prefs;

import java.util.ArrayList;
import java.util.Collections;

import app.data.AppSettings;
import app.data.HistoryEntry;
import app.data.PageIndex;

import util.ValueUtils;

import strings.StringDecoder;

/**
 * Local storage for queued items (queue and history).
 */
public abstract class QueueStore extends PrefsBase {

    private static final String keyPrefix = StringDecoder.decode(-9787823684565L);

    public static ArrayList getQueue() {
        String key = prefixKey(StringDecoder.decode(-9573075319765L));
        return getStore().getList(key, HistoryEntry.class);
    }

    private static ArrayList getHistoryItems() {
        String key = prefixKey(StringDecoder.decode(-9616024992725L));
        return getStore().getList(key, HistoryEntry.class);
    }

    /**
     * Reads the queue from the store on each call; nothing is cached.
     */
    public static boolean isQueueEmpty() {
        return ValueUtils.isEmpty(getQueue());
    }

    public static boolean isHistoryEmpty() {
        return ValueUtils.isEmpty(getHistoryItems());
    }

    private static void saveHistory(ArrayList items) {
        String key = prefixKey(StringDecoder.decode(-9658974665685L));
        getStore().putList(key, items);
    }

    public static void saveQueue(ArrayList items) {
        String key = prefixKey(StringDecoder.decode(-9573075319765L));
        getStore().putList(key, items);
    }

    /**
     * Gets the saved current item, picking a new one from the queue if none is stored.
     *
     * @return The current HistoryEntry, never null.
     */
    public static HistoryEntry getCurrentItem() {
        // Any exception while reading the stored entry is swallowed and treated as no entry. Then
        // pickNextItem may choose one, and a blank HistoryEntry covers the case where it returns
        // null, such as an empty queue.
        HistoryEntry item = null;
        try {
            String key = prefixKey(StringDecoder.decode(-9366916889557L));
            item = (HistoryEntry) getStore().getObject(key, HistoryEntry.class);
        } catch (Exception e) {
            // ignore
        }
        if (item == null) {
            item = pickNextItem();
        }
        if (item == null) {
            item = new HistoryEntry();
        }
        return item;
    }

    /**
     * Does the same read as getCurrentItem but never picks. A blank entry stands in for null so
     * callers can call isEmpty() directly.
     */
    private static HistoryEntry getStoredItem() {
        HistoryEntry item = null;
        try {
            String key = prefixKey(StringDecoder.decode(-9366916889557L));
            item = (HistoryEntry) getStore().getObject(key, HistoryEntry.class);
        } catch (Exception e) {
            // ignore
        }
        if (item == null) {
            item = new HistoryEntry();
        }
        return item;
    }

    /**
     * Filters the history for the current mode, keeping running or kept entries,
     * stores the result and refreshes the current item.
     *
     * @return The recent item list.
     */
    public static ArrayList getRecentList() {
        // Keeps the history entries for this mode that pass the RUNNING_OR_KEEP policy. The page
        // ids for the mode are updated before the history is saved.
        int mode = AppSettings.getMode();
        ArrayList source = getHistoryItems();
        ArrayList result = QueueOps.filter(source, mode, QueueOps.Policy.RUNNING_OR_KEEP);
        PageIndex.putPageIds(mode, result);
        saveHistory(result);
        // The return value is dropped; the call re-picks and stores a current entry against the
        // history just saved.
        pickNextItem();
        return result;
    }

    /**
     * Marks the history entries whose page ids are recorded for the mode, then reorders by mode
     * and sort order. The sort order defaults to 5 in UserPrefs. The result is stored back to both
     * PageIndex and the history.
     */
    public static ArrayList getSortedItems() {
        int order = UserPrefs.getSortOrder();
        int mode = AppSettings.getMode();
        ArrayList items = getHistoryItems();
        ArrayList pageIds = PageIndex.getPageIds(AppSettings.getMode());
        ArrayList marked = QueueOps.markMatching(items, pageIds);
        ArrayList ordered = QueueOps.reorder(items, marked, mode, order);
        PageIndex.putPageIds(mode, ordered);
        saveHistory(ordered);
        pickNextItem();
        return ordered;
    }

    /**
     * With an empty queue it returns null and leaves the stored entry as it was. A stored entry is
     * found in the queue and, if available, saved again and returned. Otherwise a selection rule
     * picks, and a null pick is not saved, so the old current entry stays.
     */
    public static HistoryEntry pickNextItem() {
        HistoryEntry stored = getStoredItem();
        ArrayList queue = getQueue();
        if (ValueUtils.isEmpty(queue)) {
            return null;
        }
        HistoryEntry choice;
        if (!stored.isEmpty()) {
            choice = QueueOps.findMatch(queue, stored);
            if (choice != null && choice.isAvailable()) {
                setCurrentItem(choice);
                return choice;
            }
        }
        if (AppSettings.isEnabled()) {
            choice = QueueOps.selectPreferred(queue);
        } else {
            choice = QueueOps.selectDefault(queue);
        }
        if (choice != null) {
            setCurrentItem(choice);
        }
        return choice;
    }

    /**
     * Starts like pickNextItem. If the stored entry is blank or allowFallback is false, the choice
     * goes to pickNextItem. Otherwise the stored entry is excluded and the pick is made from the
     * rest. For example, a stored entry that is present but unavailable, with allowFallback true,
     * leads to a choice among the other queued entries.
     */
    public static HistoryEntry pickItem(boolean allowFallback) {
        HistoryEntry stored = getStoredItem();
        ArrayList queue = getQueue();
        if (ValueUtils.isEmpty(queue)) {
            return null;
        }
        HistoryEntry choice;
        if (!stored.isEmpty()) {
            choice = QueueOps.findMatch(queue, stored);
            if (choice != null && choice.isAvailable()) {
                setCurrentItem(choice);
                return choice;
            }
        }
        HistoryEntry fallback = getStoredItem();
        if (fallback.isEmpty() || !allowFallback) {
            return pickNextItem();
        }
        if (ValueUtils.isEmpty(queue)) {
            return null;
        }
        ArrayList excluded = QueueOps.exclude(queue, Collections.singletonList(fallback));
        if (AppSettings.isEnabled()) {
            choice = QueueOps.selectPreferred(excluded);
        } else {
            choice = QueueOps.selectDefault(excluded);
        }
        if (choice != null) {
            setCurrentItem(choice);
        }
        return choice;
    }

    /**
     * Writes the key that getCurrentItem and getStoredItem read, so the next call to either
     * returns this entry.
     */
    public static void setCurrentItem(HistoryEntry item) {
        String key = prefixKey(StringDecoder.decode(-9366916889557L));
        getStore().putObject(key, item);
    }

    /**
     * Prefix plus name only; unlike AppPrefs and UserPrefs, no suffix is appended.
     */
    private static String prefixKey(String name) {
        return StringDecoder.decode(-9293902445525L) + name;
    }

}
