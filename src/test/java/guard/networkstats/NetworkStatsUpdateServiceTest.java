/*
 * Drives the network-usage service and its helpers against a host-side NetworkStats shadow. That
 * shadow is filled with two Wi-Fi samples before every test. Each service test hands an intent
 * straight to onHandleIntent and reads the broadcast the service sends back. The later tests call
 * NetUsageHelper and NetStatsPrefs directly. NetStatsPrefs is a shared static store, so setUp
 * resets it and picks the 24-hour Wi-Fi, all-directions view before any test changes it.
 */
package guard.networkstats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.netusage.NetStatsPrefs;
import app.netusage.NetUsageHelper;
import model.NetworkDirection;
import model.NetworkType;
import model.TimeRange;
import soldevex.od.model.AppNetUsage;
import testing.HostNetworkStats;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostNetworkStats.Manager.class, HostNetworkStats.Stats.class})
public class NetworkStatsUpdateServiceTest {

    // Network type code passed to HostNetworkStats.add for the Wi-Fi samples.
    private static final int WIFI = 1;
    private final Context context = RuntimeEnvironment.getApplication();
    // Read once per test instance, so both seeded samples sit at fixed offsets from the same
    // moment.
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        // Clears earlier samples and open-stats counts in the shadow, since it is static and would
        // otherwise carry over between tests.
        HostNetworkStats.install();
        NetStatsPrefs.init();
        NetStatsPrefs.setTimeRange(TimeRange.TWENTY_FOUR_HOURS);
        NetStatsPrefs.setNetworkType(NetworkType.WIFI);
        NetStatsPrefs.setDirection(NetworkDirection.ALL);
        // Two samples inside the 24-hour range: uid 10001 five hours ago with 1000 received and
        // 200 sent, and uid 10002 one minute ago with 7000 received and 300 sent.
        HostNetworkStats.add(WIFI, 10001, now - 3600000L * 5, 1000, 200);
        HostNetworkStats.add(WIFI, 10002, now - 60000, 7000, 300);
    }

    // Runs the request synchronously on the calling thread. It returns the most recent broadcast
    // the application recorded, which is the service's answer because onHandleIntent has finished
    // by then.
    private Intent run(Intent request) {
        NetworkStatsUpdateService service = Robolectric.buildService(NetworkStatsUpdateService.class).create().get();
        service.onHandleIntent(request);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    private static float sum(List<Entry> entries) {
        float total = 0;
        for (Entry entry : entries) {
            total += entry.getY();
        }
        return total;
    }

    private static AppNetUsage app(int uid) {
        AppNetUsage app = new AppNetUsage();
        app.setUid(uid);
        return app;
    }

    @Test
    public void deviceGraphCoversTheRangeInHours() {
        Intent answer = run(new Intent("ACTION_START_GRAPH"));
        assertEquals("ACTION_UPDATE_GRAPH", answer.getAction());
        ArrayList<Entry> graph = answer.getParcelableArrayListExtra("PARAM_GRAPH_LIST");
        // The delta overload compares as doubles, so 23, 24 or 25 hourly points all pass,
        // depending on how the range edge falls against the current time.
        assertEquals(24, graph.size(), 1);
        // With direction ALL, every received and sent byte counts: 1000 + 200 + 7000 + 300 = 8500.
        assertEquals(8500f, sum(graph), 0f);
    }

    @Test
    public void appsComeBackSortedByTraffic() {
        NetStatsPrefs.setDirection(NetworkDirection.Received);
        // Both apps go in unsorted. With direction Received, sorting ranks uid 10002 (7000) above
        // uid 10001 (1000).
        ArrayList<AppNetUsage> apps = new ArrayList<>(List.of(app(10001), app(10002)));
        Intent answer = run(new Intent("ACTION_START_APPS").putParcelableArrayListExtra("PARAM_START_APPS_LIST", apps));
        ArrayList<AppNetUsage> sorted = answer.getParcelableArrayListExtra("PARAM_UPDATE_APPS_LIST");
        assertEquals(10002, sorted.get(0).getUid());
        assertEquals(7000, sorted.get(0).getWifiRx());
        assertEquals(1000, sorted.get(1).getWifiRx());
        // Every stats object the service opened through the shadow must have been closed again.
        assertEquals(0, HostNetworkStats.unclosed());
    }

    @Test
    public void oneAppGraphCountsOnlyThatApp() {
        Intent answer = run(new Intent("ACTION_START_ONE_APP_GRAPH").putExtra("PARAM_ONE_APP", app(10001)));
        ArrayList<Entry> graph = answer.getParcelableArrayListExtra("PARAM_GRAPH_LIST_ONE_APP");
        // Only uid 10001 is summed: 1000 received + 200 sent = 1200, with uid 10002's traffic left
        // out.
        assertEquals(1200f, sum(graph), 0f);
        assertEquals(0, HostNetworkStats.unclosed());
    }

    @Test
    public void windowsOfThePeriodWithTheLastEndingAtTimeTo() {
        // Starts from an empty shadow again, so only the four samples below are counted.
        HostNetworkStats.install();
        HostNetworkStats.add(WIFI, 10001, 50, 1, 0);
        HostNetworkStats.add(WIFI, 10001, 150, 2, 0);
        HostNetworkStats.add(WIFI, 10001, 240, 4, 0);
        HostNetworkStats.add(WIFI, 10001, 260, 8, 0);
        // A range of 0 to 250 with a step of 100 gives three windows, consistent with rounding 250
        // / 100 up. The last window ends at 250, so the sample at 260 falls outside the range.
        List<Entry> windows = NetUsageHelper.deviceWifiRxEntries(context, 0, 250, 100);
        assertEquals(3, windows.size());
        // The last window holds only the sample at 240. The one at 150 belongs to an earlier
        // window.
        assertEquals(4f, windows.get(2).getY(), 0f);
        // A range of 200 divides into exactly two windows, and a range of 80, shorter than one
        // step, still yields a single window.
        assertEquals(2, NetUsageHelper.deviceWifiRxEntries(context, 0, 200, 100).size());
        assertEquals(1, NetUsageHelper.deviceWifiRxEntries(context, 0, 80, 100).size());
    }

    @Test
    public void timeRangesStartAndStep() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        NetStatsPrefs.setTimeRange(TimeRange.TODAY);
        // TODAY starts at local midnight and is plotted in one-hour steps.
        assertEquals(midnight.getTimeInMillis(), NetStatsPrefs.getStartTime());
        assertEquals(3600000L, NetStatsPrefs.getCycleDay());
        NetStatsPrefs.setTimeRange(TimeRange.YESTERDAY);
        // YESTERDAY is compared with a one-hour tolerance around the previous midnight.
        assertEquals(midnight.getTimeInMillis() - 86400000L, NetStatsPrefs.getStartTime(), 3600000L);
        NetStatsPrefs.setTimeRange(TimeRange.SEVEN_DAYS);
        // SEVEN_DAYS is counted back from now rather than from midnight, hence the one-second
        // tolerance and the daily step.
        assertEquals(System.currentTimeMillis() - 7 * 86400000L, NetStatsPrefs.getStartTime(), 1000);
        assertEquals(86400000L, NetStatsPrefs.getCycleDay());
        // 1536 / 1024 = 1.5, so sizes are scaled by 1024 and shown with one decimal. 512 stays
        // below one unit and is printed in bytes.
        assertEquals("1.5 KB", NetStatsPrefs.formatBytes(1536));
        assertEquals("512 B", NetStatsPrefs.formatBytes(512));
    }
}
