/*
 * Seeds the stored server queue and checks which entry QueueStore picks under each settings state,
 * and how QueueOps filters and excludes entries.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.AppSettings;
import app.data.HistoryEntry;

/**
 * The server choice of QueueStore and QueueOps.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueStoreTest {

    static HistoryEntry server(long id, int weight, boolean available) {
        // Gson sets the fields by name, so an entry can be made without its constructor; id 3 gets
        // name "s3" and address 10.0.0.3.
        return new Gson().fromJson("{id:" + id + ",weight:" + weight + ",available:" + available
                + ",serverName:'s" + id + "',serverAddress:'10.0.0." + id + "'}", HistoryEntry.class);
    }

    static void seedQueue(HistoryEntry... servers) {
        // A mutable copy is saved, so no entries gives an empty queue.
        QueueStore.saveQueue(new ArrayList(Arrays.asList(servers)));
    }

    @Test
    public void selectionRuleFollowsEnabledFlag() {
        seedQueue(server(1, 1, true), server(2, 5, true), server(3, 2, false));
        AppSettings.setEnabled(1);
        // Enabled: the available server with the highest weight wins, so 2 (weight 5) beats 1, and
        // 3 is unavailable.
        assertEquals(2, QueueStore.pickNextItem().getId());
        AppSettings.setEnabled(0);
        QueueStore.setCurrentItem(new HistoryEntry()); // nothing chosen
        // Disabled and with no current server, the first entry in queue order is chosen.
        assertEquals(1, QueueStore.pickNextItem().getId());
    }

    @Test
    public void availableStoredServerIsKeptAndUnavailableOneReplaced() {
        AppSettings.setEnabled(1);
        seedQueue(server(1, 1, true), server(2, 5, false), server(3, 3, true));
        QueueStore.setCurrentItem(server(1, 0, false));
        // The current server 1 is available in the queue, so it is kept even though the given
        // entry says unavailable.
        assertEquals(1, QueueStore.pickNextItem().getId());
        QueueStore.setCurrentItem(server(2, 0, true));
        // The queue's own entry decides availability; the preferred rule picks server 2 again.
        assertEquals(2, QueueStore.pickNextItem().getId());
        // pickItem(true) gives server 3, the available one with the highest weight.
        assertEquals(3, QueueStore.pickItem(true).getId());
        QueueStore.setCurrentItem(server(2, 0, true));
        // pickItem(false) keeps the current server 2 here.
        assertEquals(2, QueueStore.pickItem(false).getId());
    }

    @Test
    public void emptyQueueGivesNoServer() {
        seedQueue();
        assertEquals(null, QueueStore.pickNextItem());
        // When nothing can be picked, the current server is left empty.
        assertEquals(true, QueueStore.getCurrentItem().isEmpty());
    }

    @Test
    public void opsFilterAndExclude() {
        HistoryEntry a = new Gson().fromJson("{id:1,mode:1,available:true}", HistoryEntry.class);
        HistoryEntry b = new Gson().fromJson("{id:2,mode:1,keep:true}", HistoryEntry.class);
        HistoryEntry c = new Gson().fromJson("{id:3,mode:1}", HistoryEntry.class);
        HistoryEntry d = new Gson().fromJson("{id:4,mode:0,available:true}", HistoryEntry.class);
        ArrayList all = new ArrayList(Arrays.asList(a, b, c, d));
        // Mode 1 entries that are available or marked keep pass: c has neither, and d has another
        // mode.
        assertEquals(Arrays.asList(a, b), QueueOps.filter(all, 1, QueueOps.Policy.RUNNING_OR_KEEP));
        // Entries already tried are removed and the rest keep their order in the full list.
        assertEquals(Arrays.asList(b, d), QueueOps.excludeTried(all, Arrays.asList(c, a)));
        // An empty list gives null instead of throwing.
        assertEquals(null, QueueOps.pickFirst(new ArrayList<>()));
    }
}
