/*
 * Background service that computes network usage on its worker thread and broadcasts the results.
 * Each of three intent actions reads the user's settings from NetStatsPrefs (network type,
 * direction, time range, cycle day) and selects a matching NetUsageHelper query or refresh. It
 * then sends a broadcast carrying a parcelable list. The startTime, endTime and cycleDay fields
 * are shared between methods and are reset by updateTimeRange at the start of each query path, so
 * they must be refreshed before any helper call uses them.
 */
package guard.networkstats;

import app.netusage.NetStatsPrefs;
import app.netusage.NetUsageHelper;

import android.app.IntentService;
import android.content.Intent;
import android.text.format.DateUtils;

import model.NetworkDirection;
import model.NetworkType;
import model.TimeRange;

import java.util.ArrayList;
import java.util.Collections;

import soldevex.od.model.AppNetUsage;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class NetworkStatsUpdateService extends IntentService {
    /**
     * Query window and cycle day shared by all helpers below; valid only after updateTimeRange has
     * run for the current request.
     */
    long startTime;
    long endTime;
    long cycleDay;
    /**
     * Android needs a public no-argument constructor to create the service; the string names the
     * worker thread.
     */
    public NetworkStatsUpdateService() {
        super("NetworkStatsUpdateService");
    }

    /**
     * Chooses one of nine device-wide queries from type and direction. Any type other than ALL or
     * WIFI counts as mobile, and any direction other than ALL or Received counts as transmitted.
     * For example, WIFI with Received calls deviceWifiRxEntries.
     */
    private ArrayList queryUsageGraph() {
        updateTimeRange();

        NetworkType netType = NetStatsPrefs.getNetworkType();
        NetworkDirection netDirection = NetStatsPrefs.getDirection();

        // This empty list is always replaced by one of the branches below.
        ArrayList deviceHourNetworkUsage = new ArrayList();

        if (netType == NetworkType.ALL) {
            if (netDirection == NetworkDirection.ALL) {
                deviceHourNetworkUsage =
                        NetUsageHelper.totalDeviceEntries(this, startTime, endTime, cycleDay);
            } else if (netDirection == NetworkDirection.Received) {
                deviceHourNetworkUsage =
                        NetUsageHelper.deviceRxEntries(this, startTime, endTime, cycleDay);
            } else {
                deviceHourNetworkUsage =
                        NetUsageHelper.deviceTxEntries(this, startTime, endTime, cycleDay);
            }
        } else if (netType == NetworkType.WIFI) {
            if (netDirection == NetworkDirection.ALL) {
                deviceHourNetworkUsage =
                        NetUsageHelper.deviceWifiTotalEntries(this, startTime, endTime, cycleDay);
            } else if (netDirection == NetworkDirection.Received) {
                deviceHourNetworkUsage =
                        NetUsageHelper.deviceWifiRxEntries(this, startTime, endTime, cycleDay);
            } else {
                deviceHourNetworkUsage =
                        NetUsageHelper.deviceWifiTxEntries(this, startTime, endTime, cycleDay);
            }
        } else {
            if (netDirection == NetworkDirection.ALL) {
                deviceHourNetworkUsage =
                        NetUsageHelper.deviceMobileTotalEntries(this, startTime, endTime, cycleDay);
            } else if (netDirection == NetworkDirection.Received) {
                deviceHourNetworkUsage =
                        NetUsageHelper.deviceMobileRxEntries(this, startTime, endTime, cycleDay);
            } else {
                deviceHourNetworkUsage =
                        NetUsageHelper.deviceMobileTxEntries(this, startTime, endTime, cycleDay);
            }
        }

        return deviceHourNetworkUsage;
    }

    /**
     * Same three-by-three selection as queryUsageGraph, but each helper is given the single app,
     * so the list covers only that app's traffic.
     */
    private ArrayList queryOneAppGraph(AppNetUsage app) {
        updateTimeRange();

        NetworkType netType = NetStatsPrefs.getNetworkType();
        NetworkDirection netDirection = NetStatsPrefs.getDirection();

        ArrayList appHourNetworkUsage = new ArrayList();

        if (netType == NetworkType.ALL) {
            if (netDirection == NetworkDirection.ALL) {
                appHourNetworkUsage =
                        NetUsageHelper.uidTotalEntries(this, app, startTime, endTime, cycleDay);
            } else if (netDirection == NetworkDirection.Received) {
                appHourNetworkUsage =
                        NetUsageHelper.uidRxTotalEntries(this, app, startTime, endTime, cycleDay);
            } else {
                appHourNetworkUsage =
                        NetUsageHelper.uidTxTotalEntries(this, app, startTime, endTime, cycleDay);
            }
        } else if (netType == NetworkType.WIFI) {
            if (netDirection == NetworkDirection.ALL) {
                appHourNetworkUsage =
                        NetUsageHelper.uidWifiTotalEntries(this, app, startTime, endTime, cycleDay);
            } else if (netDirection == NetworkDirection.Received) {
                appHourNetworkUsage =
                        NetUsageHelper.uidWifiRxEntries(this, app, startTime, endTime, cycleDay);
            } else {
                appHourNetworkUsage =
                        NetUsageHelper.uidWifiTxEntries(this, app, startTime, endTime, cycleDay);
            }
        } else {
            if (netDirection == NetworkDirection.ALL) {
                appHourNetworkUsage =
                        NetUsageHelper.uidMobileTotalEntries(this, app, startTime, endTime, cycleDay);
            } else if (netDirection == NetworkDirection.Received) {
                appHourNetworkUsage =
                        NetUsageHelper.uidMobileRxEntries(this, app, startTime, endTime, cycleDay);
            } else {
                appHourNetworkUsage =
                        NetUsageHelper.uidMobileTxEntries(this, app, startTime, endTime, cycleDay);
            }
        }

        return appHourNetworkUsage;
    }

    /**
     * The window runs from the stored start to now. For YESTERDAY it is exactly one day long: a
     * start of midnight gives an end of the next midnight, regardless of the current time.
     */
    private void updateTimeRange() {
        startTime = NetStatsPrefs.getStartTime();
        endTime = System.currentTimeMillis();
        TimeRange timeRange = NetStatsPrefs.getTimeRange();

        if (timeRange == TimeRange.YESTERDAY) {
            endTime = startTime + DateUtils.DAY_IN_MILLIS;
        }

        // cycleDay is only passed to the graph queries; the per-app refresh calls below do not
        // take it.
        cycleDay = NetStatsPrefs.getCycleDay();
    }

    /**
     * Settings are read once for the whole batch, so every app is refreshed with the same type,
     * direction and window. Each element must be an AppNetUsage or the cast fails.
     */
    private void updateAllApps(ArrayList apps) {
        updateTimeRange();
        NetworkType netType = NetStatsPrefs.getNetworkType();
        NetworkDirection netDirection = NetStatsPrefs.getDirection();

        for (int i = 0; i < apps.size(); i++) {
            AppNetUsage app = (AppNetUsage) apps.get(i);
            updateAppUsage(app, netType, netDirection);
        }
    }


    /**
     * Updates the app object in place through NetUsageHelper and returns nothing; the caller
     * broadcasts the same objects afterwards.
     */
    private void updateAppUsage(AppNetUsage app, NetworkType netType, NetworkDirection netDirection) {
        if (netType == NetworkType.ALL) {
            if (netDirection == NetworkDirection.ALL) {
                NetUsageHelper.refreshUidTotal(this, app, startTime, endTime);
            } else if (netDirection == NetworkDirection.Received) {
                NetUsageHelper.refreshRxTotal(this, app, startTime, endTime);
            } else {
                NetUsageHelper.refreshTxTotal(this, app, startTime, endTime);
            }
        } else if (netType == NetworkType.WIFI) {
            if (netDirection == NetworkDirection.ALL) {
                NetUsageHelper.refreshWifiTotal(this, app, startTime, endTime);
            } else if (netDirection == NetworkDirection.Received) {
                NetUsageHelper.loadUidWifiRx(this, app, startTime, endTime);
            } else {
                NetUsageHelper.loadUidWifiTx(this, app, startTime, endTime);
            }
        } else {
            if (netDirection == NetworkDirection.ALL) {
                NetUsageHelper.refreshMobileTotal(this, app, startTime, endTime);
            } else if (netDirection == NetworkDirection.Received) {
                NetUsageHelper.loadUidMobileRx(this, app, startTime, endTime);
            } else {
                NetUsageHelper.loadUidMobileTx(this, app, startTime, endTime);
            }
        }
    }

    /**
     * IntentService delivers requests one at a time on its worker thread, so the shared time
     * fields are not touched by two requests at once. Null intents and unknown actions are
     * ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();

            if ("ACTION_START_GRAPH".equals(action)) {
                ArrayList deviceHourNetworkUsage = queryUsageGraph();

                // Receivers must listen for this action and read the list under the matching extra
                // key.
                Intent updateBroadCast = new Intent("ACTION_UPDATE_GRAPH");
                updateBroadCast.putParcelableArrayListExtra("PARAM_GRAPH_LIST",
                        deviceHourNetworkUsage);
                sendBroadcast(updateBroadCast);
            } else if ("ACTION_START_APPS".equals(action)) {
                final ArrayList param = intent.getParcelableArrayListExtra("PARAM_START_APPS_LIST");
                updateAllApps(param);

                // Sorting happens after the refresh, in place, using AppNetUsage's natural
                // ordering; the same list that was updated is the one broadcast.
                Collections.sort(param);

                Intent updateBroadCast = new Intent("ACTION_UPDATE_APPS");
                updateBroadCast.putParcelableArrayListExtra("PARAM_UPDATE_APPS_LIST", param);
                sendBroadcast(updateBroadCast);
            } else if ("ACTION_START_ONE_APP_GRAPH".equals(action)) {
                final AppNetUsage param = intent.getParcelableExtra("PARAM_ONE_APP");

                // The app comes from the request's parcelable extra and is passed unchanged to the
                // per-app query.
                ArrayList appHourNetworkUsage = queryOneAppGraph(param);

                Intent updateBroadCast = new Intent("ACTION_UPDATE_ONE_APP_GRAPH");
                updateBroadCast.putParcelableArrayListExtra("PARAM_GRAPH_LIST_ONE_APP",
                        appHourNetworkUsage);
                sendBroadcast(updateBroadCast);
            }
        }
    }
}
