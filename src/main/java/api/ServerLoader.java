package api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;

import app.data.HistoryEntry;
import app.prefs.QueueStore;
import app.sdk.SdkInitializer;

/**
 * Loads the server list from the backend into QueueStore.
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
            HistoryEntry[] servers = null;
            try {
                servers = new Gson().fromJson(body, HistoryEntry[].class);
            } catch (JsonParseException e) {
                // not a list
            }
            if (servers == null) {
                callback.onLoaded(false);
                return;
            }
            QueueStore.saveQueue(new ArrayList(Arrays.asList(servers)));
            callback.onLoaded(true);
        });
    }
}
