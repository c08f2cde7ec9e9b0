/*
 * Fills local stores from three backend paths. load parses the servers answer with Gson into
 * HistoryEntry objects and replaces the saved queue, reporting whether that worked.
 * loadAppsAndUpdate chains the apps request and then the update request, so its continuation runs
 * only after both answers are handled. One parse helper maps malformed JSON to null, and Gson
 * already returns null for a null body, so both failure kinds look alike to callers.
 */
package api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.data.HistoryEntry;
import app.data.ItemStore;
import app.data.RankedItem;
import app.data.UpdateInfo;
import app.prefs.QueueStore;
import app.prefs.UserPrefs;
import app.sdk.SdkInitializer;

/**
 * Loads the server list from the backend into QueueStore, and the more-apps list and the update
 * notice into ItemStore and UserPrefs.
 */
public abstract class ServerLoader {

    public interface Callback {
        /**
         * loaded is false when the backend could not be reached or sent no list.
         */
        void onLoaded(boolean loaded);
    }

    public static void load(Callback callback) {
        Backend.request(SdkInitializer.getAppContext(), "servers", null, body -> {
            // A failed request, a body of JSON null and malformed JSON all arrive here as null, so
            // one check covers them.
            HistoryEntry[] servers = parse(new Gson(), body, HistoryEntry[].class);
            if (servers == null) {
                callback.onLoaded(false);
                return;
            }
            // The parsed array is copied into a fresh list before it replaces the stored queue; an
            // empty array still counts as loaded.
            QueueStore.saveQueue(new ArrayList(Arrays.asList(servers)));
            callback.onLoaded(true);
        });
    }

    /**
     * A failed or empty answer leaves what is stored; then runs.
     */
    public static void loadAppsAndUpdate(Runnable then) {
        // Items are made by their constructor, so the category that JSON does not carry keeps its
        // value.
        Gson gson = new GsonBuilder().registerTypeAdapter(RankedItem.class,
                (InstanceCreator<RankedItem>) type -> new RankedItem(0, "", "", "", "", "", "", 0f, 0)).create();
        Backend.request(SdkInitializer.getAppContext(), "apps", null, apps -> {
            RankedItem[] items = parse(gson, apps, RankedItem[].class);
            if (items != null && items.length > 0) {
                ArrayList list = new ArrayList(Arrays.asList(items));
                // RankedItem's own compareTo decides the order in which the items are saved.
                Collections.sort(list);
                ItemStore.saveItems(list);
            }
            // The update request starts only after the apps answer is handled, whether or not that
            // answer succeeded.
            Backend.request(SdkInitializer.getAppContext(), "update", null, update -> {
                // saveUpdateInfo receives null when the update request failed or its body did not
                // parse.
                UserPrefs.saveUpdateInfo(parse(gson, update, UpdateInfo.class));
                // Runs on the main thread after both requests, in every outcome.
                then.run();
            });
        });
    }

    /**
     * Only JsonParseException is caught, which also covers Gson's syntax and type-mismatch errors
     * because they derive from it.
     */
    private static <T> T parse(Gson gson, String body, Class<T> type) {
        try {
            return gson.fromJson(body, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
