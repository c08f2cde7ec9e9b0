/*
 * Reads per-app and whole-device network byte counts from Android's NetworkStatsManager and turns
 * them into chart points for MPAndroidChart. Scalar methods query one transport (Wi-Fi or mobile)
 * in one direction (received or transmitted) for a time range. Composite methods add several
 * scalars, and each scalar issues its own query. The *Entries methods call one scalar per time
 * step and wrap the result in an Entry whose x is the step index. The load* and refresh* methods
 * write into the AppNetUsage passed in, and each refresh* reads back fields its own loads have
 * just set, so those loads must run first.
 */
package app.netusage;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import soldevex.od.model.AppNetUsage;

// The *Entries methods split [timeFrom, timeTo) into steps of timePeriod; the last entry always
// ends at timeTo.
public abstract class NetUsageHelper {

    /**
     * Sums transmitted bytes over every bucket that queryDetailsForUid returns for this app's uid
     * on the mobile network, using the subscriber id from mobileSubscriberId, within [start, end].
     * The result is 0 below API 23 or on any exception, including one from the subscriber lookup,
     * since that call runs inside the try.
     */
    public static long uidMobileTxBytes(Context context, AppNetUsage appNetUsage, long start, long end) {
        long bytes = 0L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // NetworkStatsManager exists from API 23, which is why the version check is needed.
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats stats = null;
            try {
                stats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, mobileSubscriberId(context, 0), start, end, appNetUsage.getUid());
                // One Bucket is allocated and refilled by each getNextBucket call, so the loop
                // creates no object per bucket.
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                long total = 0L;
                while (stats.hasNextBucket()) {
                    stats.getNextBucket(bucket);
                    total += bucket.getTxBytes();
                }
                // bytes is set only after the loop completes, so an exception partway through returns
                // 0 rather than a partial sum.
                bytes = total;
            } catch (Exception ignored) {
            } finally {
                // stats is still null when the query itself throws, and the check keeps close from
                // running in that case; close runs on both the success path and the caught-failure
                // path.
                if (stats != null) {
                    stats.close();
                }
            }
        }
        return bytes;
    }

    /**
     * Steps through the range with deviceMobileTxBytes, one summary query per step. Example:
     * timeFrom 0, timeTo 25 and timePeriod 10 give x=0 for [0,10], x=1 for [10,20] and a shorter
     * last x=2 for [20,25].
     */
    public static ArrayList deviceMobileTxEntries(Context context, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;

        // newTime is the end of the current step. The loop runs only while a full step ends before
        // timeTo, so with timeTo 20 and a step of 10 it stops after x=0, and the final call covers
        // [10,20] as a full-length x=1.
        long newTime = counter * timePeriod + timeFrom + timePeriod;
        // timePeriod must be positive: with timeFrom below timeTo, a step of 0 or less never lets
        // newTime reach timeTo.
        while (newTime < timeTo) {
            long val = deviceMobileTxBytes(context, counter * timePeriod + timeFrom, newTime);
            // Both axes become float. x is the step index, and byte counts above 2^24 (16,777,216)
            // lose their exact value in the cast.
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }

        // Runs even when the loop did not. A range no longer than one step, or one whose timeTo is
        // at or before timeFrom, therefore still yields exactly one entry, at x=0.
        long val = deviceMobileTxBytes(context, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));

        return entries;
    }

    /**
     * Uses the same stepping with deviceTxBytes, so each step costs two summary queries, one for
     * Wi-Fi and one for mobile.
     */
    public static ArrayList deviceTxEntries(Context context, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;

        long newTime = counter * timePeriod + timeFrom + timePeriod;
        while (newTime < timeTo) {
            long val = deviceTxBytes(context, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }

        long val = deviceTxBytes(context, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));

        return entries;
    }

    /**
     * Reads transmitted bytes from the single summary Bucket that querySummaryForDevice returns
     * for Wi-Fi over [start, end]. The result is 0 below API 23 or when the query throws.
     */
    public static long deviceWifiTxBytes(Context context, long start, long end) {
        long bytes = 0L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats.Bucket bucket;

            try {
                bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI, "", start, end);
            } catch (Exception ignored) {
                return bytes;
            }

            // Only the query is guarded, so getTxBytes is called only on a bucket the query
            // actually returned.
            bytes = bucket.getTxBytes();
        }

        return bytes;
    }

    /**
     * Wi-Fi counterpart of uidMobileTxBytes: the same bucket loop and the same all-or-nothing
     * result, without a subscriber lookup.
     */
    public static long uidWifiTxBytes(Context context, AppNetUsage appNetUsage, long start, long end) {
        long bytes = 0L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats stats = null;
            try {
                stats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "", start, end, appNetUsage.getUid());
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                long total = 0L;
                while (stats.hasNextBucket()) {
                    stats.getNextBucket(bucket);
                    total += bucket.getTxBytes();
                }
                // As in the mobile version, a failure during iteration leaves bytes at 0 instead
                // of giving a partial sum.
                bytes = total;
            } catch (Exception ignored) {

            } finally {
                if (stats != null) {
                    stats.close();
                }
            }
        }
        return bytes;
    }

    /**
     * Steps the range with deviceWifiTxBytes, one summary query per step, so 24 one-hour steps
     * mean 24 queries.
     */
    public static ArrayList deviceWifiTxEntries(Context context, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;

        long newTime = counter * timePeriod + timeFrom + timePeriod;
        while (newTime < timeTo) {
            long val = deviceWifiTxBytes(context, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }

        long val = deviceWifiTxBytes(context, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));

        return entries;
    }

    /**
     * Each step calls deviceWifiTotalBytes, which adds a receive summary and a transmit summary,
     * so each step costs two queries.
     */
    public static ArrayList deviceWifiTotalEntries(Context context, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;

        long newTime = counter * timePeriod + timeFrom + timePeriod;
        while (newTime < timeTo) {
            long val = deviceWifiTotalBytes(context, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }

        long val = deviceWifiTotalBytes(context, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));

        return entries;
    }

    /**
     * Loads mobile receive, then mobile transmit, into appNetUsage and stores their sum as the
     * mobile total. The sum reads the getters, so both loads must come first. Example: rx 300 and
     * tx 200 store mobileTotal 500.
     */
    public static void refreshMobileTotal(Context context, AppNetUsage appNetUsage, long start, long end) {

        loadUidMobileRx(context, appNetUsage, start, end);
        loadUidMobileTx(context, appNetUsage, start, end);
        appNetUsage.setMobileTotal(appNetUsage.getMobileRx() + appNetUsage.getMobileTx());

    }

    /**
     * Writes this app's mobile received bytes into appNetUsage instead of returning them. The
     * setter runs after a caught failure and below API 23 as well, so any earlier mobileRx value
     * is replaced rather than kept.
     */
    public static void loadUidMobileRx(Context context, AppNetUsage appNetUsage, long start, long end) {

        long bytes = 0L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats stats = null;
            try {
                stats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, mobileSubscriberId(context, 0), start, end, appNetUsage.getUid());
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                while (stats.hasNextBucket()) {
                    stats.getNextBucket(bucket);
                    // bytes accumulates outside the try, so an exception after some buckets stores
                    // the partial sum. A failure before the first bucket stores 0.
                    bytes += bucket.getRxBytes();
                }

            } catch (Exception ignored) {
            } finally {
                if (stats != null) {
                    stats.close();
                }
            }
        }
        appNetUsage.setMobileRx(bytes);

    }

    /**
     * Reloads Wi-Fi and mobile receive counts, then stores their sum as rxTotal. It shares the
     * wifiRx and mobileRx fields with refreshWifiTotal and refreshMobileTotal, so running several
     * refresh methods repeats the same queries, and the last call's values win.
     */
    public static void refreshRxTotal(Context context, AppNetUsage appNetUsage, long start, long end) {

        loadUidWifiRx(context, appNetUsage, start, end);
        loadUidMobileRx(context, appNetUsage, start, end);
        appNetUsage.setRxTotal(appNetUsage.getWifiRx() + appNetUsage.getMobileRx());

    }

    /**
     * Wi-Fi receive loader. Like the mobile loader, it stores the bytes summed so far if iteration
     * throws, and 0 if the query fails.
     */
    public static void loadUidWifiRx(Context context, AppNetUsage appNetUsage, long start, long end) {

        long bytes = 0L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats stats= null;
            try {
                stats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "", start, end, appNetUsage.getUid());
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                while (stats.hasNextBucket()) {
                    stats.getNextBucket(bucket);
                    bytes += bucket.getRxBytes();
                }
            } catch (Exception ignored) {

            } finally {
                if (stats != null) {
                    stats.close();
                }
            }

        }

        appNetUsage.setWifiRx(bytes);
    }

    /**
     * Runs both transport refreshes, six uid queries in all, and stores wifiTotal plus mobileTotal
     * as total. It sets all six per-transport fields but does not set rxTotal or txTotal, which
     * come from refreshRxTotal and refreshTxTotal.
     */
    public static void refreshUidTotal(Context context, AppNetUsage appNetUsage, long start, long end) {

        refreshWifiTotal(context, appNetUsage, start, end);
        refreshMobileTotal(context, appNetUsage, start, end);

        // Example: wifiTotal 1,200 and mobileTotal 800 store total 2,000.
        appNetUsage.setTotal(appNetUsage.getWifiTotal() + appNetUsage.getMobileTotal());

    }

    /**
     * Mobile transmit loader with the same shape as loadUidMobileRx. The subscriber lookup runs
     * inside the try, so a failure there stores 0.
     */
    public static void loadUidMobileTx(Context context, AppNetUsage appNetUsage, long start, long end) {

        long bytes = 0L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats stats = null;
            try {
                stats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, mobileSubscriberId(context, 0), start, end, appNetUsage.getUid());
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                while (stats.hasNextBucket()) {
                    stats.getNextBucket(bucket);
                    bytes += bucket.getTxBytes();
                }
            } catch (Exception ignored) {
            } finally {
                if (stats != null) {
                    stats.close();
                }
            }
        }
        appNetUsage.setMobileTx(bytes);
    }

    /**
     * Loads Wi-Fi, then mobile transmit counts, and stores their sum as txTotal. The two loads may
     * run in either order, but both must come before the sum.
     */
    public static void refreshTxTotal(Context context, AppNetUsage appNetUsage, long start, long end) {

        loadUidWifiTx(context, appNetUsage, start, end);
        loadUidMobileTx(context, appNetUsage, start, end);

        appNetUsage.setTxTotal(appNetUsage.getWifiTx() + appNetUsage.getMobileTx());

    }

    /**
     * Wi-Fi transmit loader. It stores 0 below API 23 or when the query fails, and the running sum
     * if iteration throws.
     */
    public static void loadUidWifiTx(Context context, AppNetUsage appNetUsage, long start, long end) {

        long bytes = 0L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats stats = null;
            try {
                stats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "", start, end, appNetUsage.getUid());
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                while (stats.hasNextBucket()) {
                    stats.getNextBucket(bucket);
                    bytes += bucket.getTxBytes();
                }
            } catch (Exception ignored) {

            } finally {
                if (stats != null) {
                    stats.close();
                }
            }
        }

        appNetUsage.setWifiTx(bytes);
    }

    /**
     * Loads Wi-Fi receive and transmit, then stores their sum as wifiTotal, overwriting the wifiRx
     * and wifiTx fields on the way.
     */
    public static void refreshWifiTotal(Context context, AppNetUsage appNetUsage, long start, long end) {

        loadUidWifiRx(context, appNetUsage, start, end);
        loadUidWifiTx(context, appNetUsage, start, end);

        appNetUsage.setWifiTotal(appNetUsage.getWifiRx() + appNetUsage.getWifiTx());

    }

    /**
     * Each step calls uidMobileTotalBytes, which costs two detail queries and two subscriber
     * lookups per step. Here appNetUsage is only read for its uid and is never written.
     */
    public static ArrayList uidMobileTotalEntries(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;
        long newTime = counter * timePeriod + timeFrom + timePeriod;
        while (newTime < timeTo) {
            long val = uidMobileTotalBytes(context, appNetUsage, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }

        long val = uidMobileTotalBytes(context, appNetUsage, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));
        return entries;
    }

    /**
     * Each step calls uidTotalBytes, which issues four detail queries, so 30 daily steps mean 120
     * queries, all run on the calling thread.
     */
    public static ArrayList uidTotalEntries(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;
        long newTime = counter * timePeriod + timeFrom + timePeriod;
        while (newTime < timeTo) {
            long val = uidTotalBytes(context, appNetUsage, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }

        long val =  uidTotalBytes(context, appNetUsage, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));

        return entries;
    }

    /**
     * Each step adds Wi-Fi received and transmitted bytes for one app, two detail queries per
     * step.
     */
    public static ArrayList uidWifiTotalEntries(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;
        long newTime = counter * timePeriod + timeFrom + timePeriod;
        while (newTime < timeTo) {
            long val = uidWifiTotalBytes(context, appNetUsage, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }
        long val = uidWifiTotalBytes(context, appNetUsage, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));

        return entries;
    }

    /**
     * Each step adds the device-wide mobile receive and transmit summaries.
     */
    public static ArrayList deviceMobileTotalEntries(Context context, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;
        long newTime = counter * timePeriod + timeFrom + timePeriod;
        while (newTime < timeTo) {
            long val = deviceMobileTotalBytes(context, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }
        long val = deviceMobileTotalBytes(context, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));

        return entries;
    }


    /**
     * Calls uidMobileRxBytes once per step. A step whose query fails shows as 0 and looks the same
     * as a step with no traffic.
     */
    public static ArrayList uidMobileRxEntries(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;
        long newTime = counter * timePeriod + timeFrom + timePeriod;

        while (newTime < timeTo) {
            long val = uidMobileRxBytes(context, appNetUsage, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }
        long val = uidMobileRxBytes(context, appNetUsage, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));
        return entries;
    }

    /**
     * Each step adds Wi-Fi and mobile received bytes for the app. Each half falls back to 0 on its
     * own, so a point may include only one transport.
     */
    public static ArrayList uidRxTotalEntries(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;
        long newTime = counter * timePeriod + timeFrom + timePeriod;

        while (newTime < timeTo) {
            long val = uidRxTotalBytes(context, appNetUsage, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }

        long val = uidRxTotalBytes(context, appNetUsage, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));

        return entries;
    }


    /**
     * Calls uidWifiRxBytes once per step, with the same single trailing entry that ends at timeTo.
     */
    public static ArrayList uidWifiRxEntries(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;
        long newTime = counter * timePeriod + timeFrom + timePeriod;

        while (newTime < timeTo) {
            long val = uidWifiRxBytes(context, appNetUsage, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }

        long val = uidWifiRxBytes(context, appNetUsage, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));
        return entries;
    }




    /**
     * Returns received bytes from the device-wide mobile summary for the subscriber that
     * mobileSubscriberId returns. It returns directly rather than through a local, with the same 0
     * fallback as the other summary readers.
     */
    public static long deviceMobileRxBytes(Context context, long timeFrom, long timeTo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats.Bucket bucket;

            try {
                bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, mobileSubscriberId(context, 0), timeFrom, timeTo);
            } catch (Exception ignored) {
                return 0L;
            }

            return bucket.getRxBytes();
        }

        return 0L;
    }

    /**
     * Returns the app's mobile received bytes rather than storing them. Unlike loadUidMobileRx, it
     * gives 0 instead of a partial sum when iteration fails.
     */
    public static long uidMobileRxBytes(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo) {
        long bytes = 0L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);

            NetworkStats stats = null;
            try {
                stats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, mobileSubscriberId(context, 0), timeFrom, timeTo, appNetUsage.getUid());
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                long total = 0L;
                while (stats.hasNextBucket()) {
                    stats.getNextBucket(bucket);
                    total += bucket.getRxBytes();
                }
                bytes = total;
            } catch (Exception ignored) {

            } finally {
                if (stats != null) {
                    stats.close();
                }
            }
        }
        return bytes;
    }

    /**
     * Calls deviceMobileRxBytes once per step, so each step makes one summary query and one
     * subscriber lookup.
     */
    public static ArrayList deviceMobileRxEntries(Context context, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;
        long newTime = counter * timePeriod + timeFrom + timePeriod;
        while (newTime < timeTo) {
            long val = deviceMobileRxBytes(context, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }

        long val = deviceMobileRxBytes(context, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));

        return entries;
    }

    /**
     * Uses the same stepping, written as a for loop, and each step adds the Wi-Fi and mobile
     * received summaries.
     */
    public static ArrayList deviceRxEntries(Context context, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long val;
        long counter = 0;
        // The for header has no update clause, so newTime advances only through the assignment at
        // the end of the body.
        for (long newTime = timePeriod * counter + timeFrom + timePeriod; newTime < timeTo; ) {
            val = deviceRxBytes(context,timePeriod * counter + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1;
            newTime = timePeriod * counter + timeFrom + timePeriod;
        }
        val = deviceRxBytes(context,timePeriod * counter + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));

        return entries;
    }

    /**
     * Reads received bytes from the device-wide Wi-Fi summary over [timeFrom, timeTo]. The result
     * is 0 below API 23 or when the query throws.
     */
    public static long deviceWifiRxBytes(Context context, long timeFrom, long timeTo) {
        long bytes = 0L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats.Bucket bucket;
            try {
                bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI, "", timeFrom, timeTo);
            } catch (Exception ignored) {

                return bytes;
            }

            bytes = bucket.getRxBytes();
        }

        return bytes;

    }

    /**
     * Sums received bytes over every Wi-Fi bucket for the app's uid, and sets bytes only after the
     * loop completes, so a failure gives 0.
     */
    public static long uidWifiRxBytes(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo) {
        long bytes = 0L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats stats = null;

            try {
                stats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "", timeFrom, timeTo, appNetUsage.getUid());

                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                long total = 0L;
                while (stats.hasNextBucket()) {
                    stats.getNextBucket(bucket);
                    total += bucket.getRxBytes();
                }
                bytes = total;

            } catch (Exception ignored) {

            } finally {
                if (stats != null) {
                    stats.close();
                }
            }
        }

        return bytes;
    }

    /**
     * Calls deviceWifiRxBytes once per step, one summary query per step.
     */
    public static ArrayList deviceWifiRxEntries(Context context, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;
        long newTime = counter * timePeriod + timeFrom + timePeriod;

        while (newTime < timeTo) {
            long val = deviceWifiRxBytes(context, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }

        long val = deviceWifiRxBytes(context, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));

        return entries;
    }

    /**
     * Handles only slot 0; for any other simSlot the initial value is returned unchanged. For slot
     * 0 it returns whatever TelephonyManager.getSubscriberId gives, which may be null. Exceptions
     * from that call are not caught here, but every caller in this class calls it inside its own
     * try, so they become a 0 byte count.
     */
    private static String mobileSubscriberId(Context context, int simSlot) {
        String subscriberId = "";
        if (simSlot == 0) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                subscriberId = telephonyManager.getSubscriberId();
            }

        }
        return subscriberId;
    }

    /**
     * Adds four independent summary queries: Wi-Fi and mobile, each received and transmitted.
     * Example: wifiRx 500, mobileRx 300, wifiTx 100 and mobileTx 60 give 960. If both mobile
     * queries fail, the result is just the Wi-Fi 600.
     */
    public static long totalDeviceBytes(Context context, long timeFrom, long timeTo) {

        return deviceWifiRxBytes(context, timeFrom, timeTo) + deviceMobileRxBytes(context, timeFrom, timeTo)
                + deviceWifiTxBytes(context, timeFrom, timeTo) + deviceMobileTxBytes(context, timeFrom, timeTo);
    }

    /**
     * Each step calls totalDeviceBytes, so each step costs four summary queries.
     */
    public static ArrayList totalDeviceEntries(Context context, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;

        long newTime = counter * timePeriod + timeFrom + timePeriod;
        while (newTime < timeTo) {
            long val = totalDeviceBytes(context, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }

        long val = totalDeviceBytes(context, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));

        return entries;
    }

    /**
     * Calls uidMobileTxBytes once per step, so each step costs one detail query and one subscriber
     * lookup.
     */
    public static ArrayList uidMobileTxEntries(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;

        long newTime = counter * timePeriod + timeFrom + timePeriod;
        while (newTime < timeTo) {
            long val = uidMobileTxBytes(context, appNetUsage, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }

        long val = uidMobileTxBytes(context, appNetUsage, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));
        return entries;
    }

    /**
     * Each step adds the app's Wi-Fi and mobile transmitted bytes, and each half falls back to 0
     * on its own.
     */
    public static ArrayList uidTxTotalEntries(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;

        long newTime = counter * timePeriod + timeFrom + timePeriod;
        while (newTime < timeTo) {
            long val = uidTxTotalBytes(context, appNetUsage, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }

        long val = uidTxTotalBytes(context, appNetUsage, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));

        return entries;
    }


    /**
     * Calls uidWifiTxBytes once per step, with the same single trailing entry that ends at timeTo.
     */
    public static ArrayList uidWifiTxEntries(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo, long timePeriod) {

        ArrayList entries = new ArrayList();
        long counter = 0L;
        long newTime = counter * timePeriod + timeFrom + timePeriod;

        while (newTime < timeTo) {
            long val = uidWifiTxBytes(context, appNetUsage, counter * timePeriod + timeFrom, newTime);
            entries.add(new Entry((float) counter, (float) val));
            counter = counter + 1L;
            newTime = counter * timePeriod + timeFrom + timePeriod;
        }

        long val = uidWifiTxBytes(context, appNetUsage, counter * timePeriod + timeFrom, timeTo);
        entries.add(new Entry((float) counter, (float) val));
        return entries;
    }



    /**
     * Reads transmitted bytes from the device-wide mobile summary. The result is 0 below API 23 or
     * when the query or the subscriber lookup throws.
     */
    public static long deviceMobileTxBytes(Context context, long timeFrom, long timeTo) {
        long bytes = 0L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats.Bucket bucket;

            try {
                bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, mobileSubscriberId(context, 0), timeFrom, timeTo);
            } catch (Exception ignored) {
                return 0L;
            }

            bytes = bucket.getTxBytes();
        }

        return bytes;
    }

    /**
     * Adds the Wi-Fi and mobile transmit summaries, each of which falls back to 0 on its own.
     */
    public static long deviceTxBytes(Context context, long timeFrom, long timeTo) {
        return deviceWifiTxBytes(context, timeFrom, timeTo) + deviceMobileTxBytes(context, timeFrom, timeTo);
    }

    /**
     * Adds the app's Wi-Fi and mobile transmitted bytes from two detail queries over the same
     * range.
     */
    public static long uidTxTotalBytes(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo) {

        return uidWifiTxBytes(context, appNetUsage, timeFrom, timeTo) + uidMobileTxBytes(context, appNetUsage, timeFrom, timeTo);
    }

    /**
     * Adds the device-wide Wi-Fi receive and transmit summaries, two queries.
     */
    public static long deviceWifiTotalBytes(Context context, long timeFrom, long timeTo) {

        return deviceWifiRxBytes(context, timeFrom, timeTo) + deviceWifiTxBytes(context, timeFrom, timeTo);
    }

    /**
     * Adds the app's Wi-Fi received and transmitted bytes, two detail queries, without touching
     * appNetUsage's stored fields.
     */
    public static long uidWifiTotalBytes(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo) {

        return uidWifiRxBytes(context, appNetUsage, timeFrom, timeTo) + uidWifiTxBytes(context, appNetUsage, timeFrom, timeTo);
    }

    /**
     * Adds the device-wide mobile receive and transmit summaries, each with its own subscriber
     * lookup.
     */
    public static long deviceMobileTotalBytes(Context context, long timeFrom, long timeTo) {

        return deviceMobileRxBytes(context, timeFrom, timeTo) + deviceMobileTxBytes(context, timeFrom, timeTo);
    }

    /**
     * Adds the app's mobile received and transmitted bytes, two detail queries and two subscriber
     * lookups.
     */
    public static long uidMobileTotalBytes(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo) {

        return uidMobileRxBytes(context, appNetUsage, timeFrom, timeTo) + uidMobileTxBytes(context, appNetUsage, timeFrom, timeTo);
    }

    /**
     * Adds the device-wide Wi-Fi and mobile receive summaries.
     */
    public static long deviceRxBytes(Context context, long timeFrom, long timeTo) {

        return deviceWifiRxBytes(context, timeFrom, timeTo) + deviceMobileRxBytes(context, timeFrom, timeTo);
    }

    /**
     * Adds the app's Wi-Fi and mobile received bytes, which gives the same figure refreshRxTotal
     * stores, but returned instead of written.
     */
    public static long uidRxTotalBytes(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo) {

        return uidWifiRxBytes(context, appNetUsage, timeFrom, timeTo) + uidMobileRxBytes(context, appNetUsage, timeFrom, timeTo);
    }

    /**
     * Composes the two transport totals, so the result is Wi-Fi rx + Wi-Fi tx + mobile rx + mobile
     * tx from four separate detail queries over the same range.
     */
    public static long uidTotalBytes(Context context, AppNetUsage appNetUsage, long timeFrom, long timeTo) {

        return uidWifiTotalBytes(context, appNetUsage, timeFrom, timeTo) + uidMobileTotalBytes(context, appNetUsage, timeFrom, timeTo);
    }

}
