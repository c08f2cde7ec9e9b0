/*
 * Maps page numbers to lists of numeric ids and persists the map as one text string. loadIndex
 * parses that string into the static cache once, whenever the cache is empty. getPageIds splits
 * one page's entry back into longs. putPageIds replaces one page's entry and rewrites the whole
 * string through serializeIndex. Every method shares the same cache map.
 */
package app.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strings.StringDecoder;
import util.AppStorage;
import util.ValueUtils;

/**
 * 页面条目索引工具类
 */
public abstract class PageIndex {

    private static final String indexKey = StringDecoder.decode(-22999143087061L);
    /**
     * Keys are Integer page numbers, and values are the ids joined by a separator.
     */
    static HashMap cache = new HashMap<>();

    /**
     * Returns an empty list when the index is empty or the page has no entry.
     */
    public static ArrayList getPageIds(int pageId) {
        ArrayList arrayList = new ArrayList<Long>();
        HashMap cache = loadIndex();
        if (ValueUtils.isEmpty(cache)) {
            return arrayList;
        }

        // The int page number is autoboxed to Integer, matching the keys that loadIndex and
        // putPageIds store.
        String joined = (String) cache.get(pageId);
        if (joined != null && !TextUtils.isEmpty(joined)) {
            String[] ids = joined.split(StringDecoder.decode(-22921833675733L));
            for (String idStr : ids) {
                try {
                    // Pieces that do not parse as long are skipped. For example, pieces "12", "x",
                    // "7" give [12, 7].
                    long id = Long.parseLong(idStr);
                    arrayList.add(id);
                } catch (Exception e) {
                }
            }
        }
        return arrayList;
    }

    // 首次访问时从存储中解析索引，每条记录为 "页号 分隔符 ID列表"
    public static HashMap loadIndex() {
        // When the stored string is empty, the cache stays empty, and each later call reads
        // storage again.
        if (ValueUtils.isEmpty(cache)) {
            String data = readIndex();
            if (TextUtils.isEmpty(data)) {
                return cache;
            }

            String[] lines = data.split(StringDecoder.decode(-22827344395221L));
            for (String line : lines) {
                // Lines that do not split into exactly two parts are ignored. A non-numeric page
                // part makes Integer.parseInt throw out of this method.
                String[] parts = line.split(StringDecoder.decode(-22835934329813L));
                if (parts.length == 2) {
                    cache.put(Integer.parseInt(parts[0]), parts[1]);
                }
            }
        }
        return cache;
    }

    /**
     * Each record is key, separator, value, record separator, including after the last record.
     * Record order follows HashMap iteration, not page order.
     */
    public static String serializeIndex() {
        StringBuilder builder = new StringBuilder();
        HashMap index = loadIndex();
        for (Object entry : index.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            builder.append(String.valueOf(e.getKey()));
            builder.append(StringDecoder.decode(-22844524264405L));
            builder.append(e.getValue());
            builder.append(StringDecoder.decode(-22853114198997L));
        }
        return builder.toString();
    }

    /**
     * Replaces the page's whole entry with the page ids of the given entries, in list order, then
     * saves the full index.
     */
    public static void putPageIds(int page, List history) {
        ArrayList idStrings = new ArrayList();
        for (HistoryEntry item : (List<HistoryEntry>) history) {
            idStrings.add(String.valueOf(item.getPageId()));
        }

        HashMap cache = PageIndex.loadIndex();
        String joined = TextUtils.join(StringDecoder.decode(-22930423610325L), idStrings);
        cache.put(page, joined);
        saveIndex();
    }

    /**
     * Builds every storage key used here by putting a fixed prefix in front of the given stem.
     */
    private static String prefixKey(String stem) {
        return StringDecoder.decode(-22530991651797L) + stem;
    }

    public static String readIndex() {
        return AppStorage.getInstance().getString(prefixKey(StringDecoder.decode(-22767214853077L)));
    }

    public static void setFlag(boolean flag) {
        AppStorage.getInstance().putBoolean(prefixKey(StringDecoder.decode(-22677020539861L)), flag);
    }

    public static void saveIndex() {
        AppStorage.getInstance().putString(prefixKey(StringDecoder.decode(-22861704133589L)), serializeIndex());
    }
}
