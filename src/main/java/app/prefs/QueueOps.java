/*
 * Static list rules that choose and order HistoryEntry servers: filter keeps the entries of one
 * mode that a Policy accepts, markMatching and reorder put chosen entries first and the rest by
 * weight, and findMatch, exclude and the select methods pick or remove entries by id. Every method
 * reads its input lists without changing them and returns either a new list or one of the input
 * entries. The lists are raw types cast to List<HistoryEntry> inside each loop, so an element of
 * another class fails with ClassCastException only when the loop reaches it.
 */
package app.prefs;

import java.util.ArrayList;
import java.util.List;

import app.data.HistoryEntry;

/**
 * Selection rules over server lists. Entries are the same server when their ids are equal.
 */
public abstract class QueueOps {

    public enum Policy {
        RUNNING_OR_KEEP;

        /**
         * Either flag alone is enough for an entry to pass.
         */
        boolean accepts(HistoryEntry entry) {
            return entry.isAvailable() || entry.isKeep();
        }
    }

    /**
     * The entries of the given mode that the policy accepts, in list order.
     */
    public static ArrayList filter(List source, int mode, Policy policy) {
        ArrayList result = new ArrayList();
        for (HistoryEntry entry : (List<HistoryEntry>) source) {
            if (entry.getMode() == mode && policy.accepts(entry)) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * The entries whose page ids are listed, in the order of pageIds.
     */
    public static ArrayList markMatching(List items, List pageIds) {
        ArrayList marked = new ArrayList();
        // The outer loop runs over pageIds, which sets the output order. An id with no entry is
        // skipped, an id listed twice adds its entry twice, and a null id fails on equals.
        for (Object pageId : pageIds) {
            for (HistoryEntry entry : (List<HistoryEntry>) items) {
                if (pageId.equals(entry.getPageId())) {
                    marked.add(entry);
                    // Stops at the first entry with this page id, so later entries sharing it are
                    // never marked.
                    break;
                }
            }
        }
        return marked;
    }

    /**
     * The entries of the given mode: the first pinned marked ones keep their earlier order, the
     * rest follow by weight, highest first.
     */
    public static ArrayList reorder(List items, List marked, int mode, int pinned) {
        ArrayList result = new ArrayList();
        // Entries of other modes are skipped without using a slot: pinned 2, mode 1 and marked
        // [A(1), B(0), C(1), D(1)] give [A, C]. Duplicates are not removed here, and a pinned of 0
        // or less pins nothing.
        for (HistoryEntry entry : (List<HistoryEntry>) marked) {
            if (result.size() < pinned && entry.getMode() == mode) {
                result.add(entry);
            }
        }
        ArrayList rest = new ArrayList();
        for (HistoryEntry entry : (List<HistoryEntry>) items) {
            // Compared by id, so a pinned server is left out of rest even when items holds a
            // different object for it.
            if (entry.getMode() == mode && findMatch(result, entry) == null) {
                rest.add(entry);
            }
        }
        // Highest weight first. List.sort is stable, so weights [2, 5, 2] sort to [5, 2, 2] with
        // the two 2s in their order in items.
        rest.sort((a, b) -> ((HistoryEntry) b).getWeight() - ((HistoryEntry) a).getWeight());
        result.addAll(rest);
        return result;
    }

    /**
     * Linear scan that returns the first entry of queue with item's id, or null when none matches;
     * callers treat null as "not present".
     */
    public static HistoryEntry findMatch(List queue, HistoryEntry item) {
        for (HistoryEntry entry : (List<HistoryEntry>) queue) {
            if (entry.getId() == item.getId()) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The entry with the highest weight; the first one on a tie. Null for an empty list.
     */
    public static HistoryEntry selectPreferred(List queue) {
        HistoryEntry best = null;
        for (HistoryEntry entry : (List<HistoryEntry>) queue) {
            // Strict greater-than keeps the earlier entry on a tie, so weights [3, 5, 5] select
            // the entry at index 1.
            if (best == null || entry.getWeight() > best.getWeight()) {
                best = entry;
            }
        }
        return best;
    }

    /**
     * The first entry in list order.
     */
    public static HistoryEntry selectDefault(List queue) {
        return pickFirst(queue);
    }

    /**
     * The entries of queue that are not in excluded.
     */
    public static ArrayList exclude(List queue, List excluded) {
        ArrayList result = new ArrayList();
        for (HistoryEntry entry : (List<HistoryEntry>) queue) {
            // Membership is by id through findMatch, which costs one scan of excluded per entry.
            if (findMatch(excluded, entry) == null) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Same result as exclude, typed for callers that hold generic lists.
     */
    public static List<HistoryEntry> excludeTried(List<HistoryEntry> list, List<HistoryEntry> tried) {
        return exclude(list, tried);
    }

    public static HistoryEntry pickFirst(List<HistoryEntry> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
