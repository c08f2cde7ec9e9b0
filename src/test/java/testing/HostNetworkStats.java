/*
 * Shadows for the Android network-statistics API, answering queries from traffic samples a test
 * adds. install() clears the samples and registers a NetworkStatsManager instance as the
 * "netstats" system service, and add() appends samples. The device summary sums the rx and tx of
 * every matching sample across all uids. The per-uid details query returns a NetworkStats whose
 * shadow hands out one bucket per matching sample. Every details answer is recorded, so unclosed()
 * can count those the app never closed. Samples must be added before the app queries, because
 * matches are chosen when the query is made.
 */
package testing;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's network statistics, which Robolectric does not provide: traffic samples a test adds,
 * answered through NetworkStatsManager. Use with @Config(shadows = {HostNetworkStats.Manager.class,
 * HostNetworkStats.Stats.class}).
 */
public final class HostNetworkStats {

    /**
     * Each sample is {networkType, uid, time, rx, tx}. The list is static, so all shadow instances
     * share it, and only install() clears it.
     */
    private static final List<long[]> samples = new ArrayList<>();
    private static final List<Stats> answered = new ArrayList<>();

    /**
     * Installs the manager as the "netstats" service with no traffic.
     */
    public static void install() {
        samples.clear();
        answered.clear();
        // The application's base context is a ContextImpl, and its shadow is what allows a system
        // service to be replaced.
        ShadowContextImpl context = Shadow.extract(((ContextWrapper) RuntimeEnvironment.getApplication()).getBaseContext());
        // Shadow.newInstanceOf creates the manager without running its constructor; its query
        // methods are served by Manager below.
        context.setSystemService("netstats", Shadow.newInstanceOf(NetworkStatsManager.class));
    }

    /**
     * Traffic of one app at one time on a network type (0 mobile, 1 Wi-Fi).
     */
    public static void add(int networkType, int uid, long time, long rx, long tx) {
        samples.add(new long[]{networkType, uid, time, rx, tx});
    }

    /**
     * How many of the detail answers given since install() the app has not closed.
     */
    public static long unclosed() {
        return answered.stream().filter(stats -> !stats.closed).count();
    }

    /**
     * A null uid matches every uid, and the subscriber id is never looked at. The time window
     * includes start but excludes end: with start 1000 and end 2000, a sample at 1000 is selected
     * and one at 2000 is not.
     */
    private static List<long[]> select(int networkType, Integer uid, long start, long end) {
        List<long[]> selected = new ArrayList<>();
        for (long[] sample : samples) {
            if (sample[0] == networkType && (uid == null || sample[1] == uid) && sample[2] >= start && sample[2] < end) {
                selected.add(sample);
            }
        }
        return selected;
    }

    /**
     * The rx and tx fields are set by reflection because Bucket has no public setters for them;
     * every other field of the bucket keeps its default.
     */
    private static void fill(NetworkStats.Bucket bucket, long rx, long tx) {
        ReflectionHelpers.setField(bucket, "mRxBytes", rx);
        ReflectionHelpers.setField(bucket, "mTxBytes", tx);
    }

    @Implements(NetworkStatsManager.class)
    public static class Manager {

        @Implementation
        protected NetworkStats.Bucket querySummaryForDevice(int networkType, String subscriberId, long start, long end) {
            long rx = 0;
            long tx = 0;
            for (long[] sample : select(networkType, null, start, end)) {
                rx += sample[3];
                tx += sample[4];
            }
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            fill(bucket, rx, tx);
            return bucket;
        }

        @Implementation
        protected NetworkStats queryDetailsForUid(int networkType, String subscriberId, long start, long end, int uid) {
            NetworkStats stats = Shadow.newInstanceOf(NetworkStats.class);
            Stats shadow = Shadow.extract(stats);
            shadow.rest = select(networkType, uid, start, end).iterator();
            answered.add(shadow);
            return stats;
        }
    }

    @Implements(NetworkStats.class)
    public static class Stats {

        Iterator<long[]> rest;
        boolean closed;

        @Implementation
        protected boolean hasNextBucket() {
            return rest.hasNext();
        }

        @Implementation
        protected boolean getNextBucket(NetworkStats.Bucket bucket) {
            long[] sample = rest.next();
            fill(bucket, sample[3], sample[4]);
            return true;
        }

        @Implementation
        protected void close() {
            // Closing only marks the answer, which is what unclosed() counts.
            closed = true;
        }
    }
}
