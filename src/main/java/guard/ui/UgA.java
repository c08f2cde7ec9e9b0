/*
 * Screen listing installed apps with their network usage, plus a usage chart. onCreate builds the
 * views only when both the app-op check and the storage check pass. Otherwise it asks for the
 * missing one, and for the app-op it watches for a change so that, once allowed, the screen
 * restarts in a fresh task. Once set up, tab, time range, network type and direction events on the
 * event bus start NetworkStatsUpdateService. Two registered callbacks then put its results into
 * the chart or the app list and hide the loading indicator.
 */
package guard.ui;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.soldevex.odvpn.R;

import guard.networkstats.NetworkStatsUpdateService;
import guard.uis.UdA;

import app.netusage.NetStatsPrefs;

import callback.ReceiverCallback;

import strings.StringDecoder;

import dialog.MessageDialog;

import model.StatisticsTab;
import stats.ViewMode;

import java.util.ArrayList;
import java.util.List;

import events.DirectionChanged;
import events.NetworkTypeChanged;
import events.TabChanged;
import events.TimeRangeChanged;

import org.greenrobot.eventbus.ThreadMode;

import soldevex.od.adapter.BaseListAdapter;
import soldevex.od.adapter.PackageAdapter;
import soldevex.od.base.BaseDrawerActivity;
import soldevex.od.model.AppNetUsage;

import helper.ActivityHelper;

import usage.NetUsageChart;
import usage.StatsTabsView;
import usage.UsageFilterView;

import org.greenrobot.eventbus.Subscribe;

import app.util.ToastUtil;

public class UgA extends BaseDrawerActivity {
    private UsageFilterView usageSpinnerControl;
    private StatsTabsView usageTabControl;
    private NetUsageChart usageGraphControl;
    private RecyclerView recyclerView;
    private PackageAdapter packageAdapter;
    private LineChart chart;

    /**
     * Handed to packageAdapter in initView; the apps callback refills this same list in place so
     * the adapter keeps seeing it.
     */
    private ArrayList<AppNetUsage> appNetUsageList = new ArrayList<>();
    /**
     * onActivityResult reacts only to results returned under this code.
     */
    private int requestDetailCode = 1212;
    /**
     * The watcher's storage request uses the literal 101, which equals this value, so its result
     * is handled here too.
     */
    private int requestPermissionCode = 101;
    // The app-op watcher started by watchUsagePermissionAction, stopped before another starts and
    // at destroy.
    private AppOpsManager.OnOpChangedListener opWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectTheme();
        setContentView(R.layout.activity_ug);
        ActivityHelper.applyStatusBarStyle(this);
        // Prefs are set up before any check because initView, the click handler and the event
        // handlers read NetStatsPrefs.
        NetStatsPrefs.init();
        // Until both checks pass, the views, adapter and callbacks stay unset;
        // onRequestPermissionsResult or the restarted screen creates them later.
        if (checkUsagePermission() && checkStoragePermission()) {
            initView();
            initReceiver();
        } else {
            requestPermission();
        }
    }

    private boolean checkUsagePermission() {
        // Below API 23 the app-op is not checked and access counts as granted.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return true;
        }
        
        // The check uses this app's own uid and package name, with the service and op names taken
        // from StringDecoder.
        AppOpsManager appOps = (AppOpsManager) getSystemService(StringDecoder.decode(-5686129916885L));
        int mode = appOps.checkOpNoThrow(StringDecoder.decode(-5716194687957L),
                android.os.Process.myUid(), getPackageName());
                
        // Only MODE_ALLOWED counts; default, ignored and errored modes all return false.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Returns -1 when the package name is not found, so every such app ends up with uid -1 and is
     * then marked shared with the others.
     */
    private static int getPackageUid(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            ApplicationInfo ai = pi.applicationInfo;
            return ai.uid;
        } catch (PackageManager.NameNotFoundException ex) {
            return -1;
        }
    }

    private ArrayList<AppNetUsage> getPackagesData() {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
        // Builds a fresh list sized to the installed packages and also stores it in the field.
        appNetUsageList = new ArrayList<>(packageInfos.size());

        for (PackageInfo packageInfo : packageInfos) {
            AppNetUsage appNetUsage = new AppNetUsage();
            appNetUsage.setVersionName(packageInfo.versionName);
            appNetUsage.setPackageName(packageInfo.packageName);
            appNetUsage.setUid(getPackageUid(getApplicationContext(), packageInfo.packageName));
            appNetUsageList.add(appNetUsage);

            // A failed lookup only skips the label; the entry keeps its version, package name and
            // uid.
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager
                        .getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (applicationInfo != null) {
                final CharSequence label = packageManager.getApplicationLabel(applicationInfo);
                if (label != null) {
                    appNetUsage.setLabel(label.toString());
                }
            }
        }

        // Mark packages that share a uid with another package
        for (int i = 0; i < appNetUsageList.size(); ++i) {
            // An entry already marked was matched earlier, together with all its partners. For
            // example, with uids [10, 11, 10], i=0 marks entries 0 and 2, i=1 finds no match, and
            // i=2 is skipped. The cost is quadratic in the package count.
            if (appNetUsageList.get(i).isShared())
                continue;
            final int uid = appNetUsageList.get(i).getUid();
            for (int j = 0; j < appNetUsageList.size(); ++j) {
                if (i == j)
                    continue;
                if (uid == appNetUsageList.get(j).getUid()) {
                    appNetUsageList.get(i).setShared(true);
                    appNetUsageList.get(j).setShared(true);
                }
            }
        }

        return appNetUsageList;
    }

    private void initReceiver() {
        // Subscribes to the event bus first, then registers two callbacks keyed by decoded names:
        // one feeds the chart, the other the per-app list.
        registerEventBus();
        registerReceiver(StringDecoder.decode(-4930215672789L), new ReceiverCallback() {
            @Override
            public void onReceive(Intent intent) {
                ArrayList timeNetStats = intent.getParcelableArrayListExtra(StringDecoder.decode(-4333215218645L));
                // Both callbacks use views created in initView, so initReceiver must run after it,
                // as both call sites do.
                usageGraphControl.updateChartData(timeNetStats);
                hideLoading();
            }
        });

        registerReceiver(StringDecoder.decode(-5016115018709L), new ReceiverCallback() {
            @Override
            public void onReceive(Intent intent) {
                ArrayList<AppNetUsage> appNetUsages = intent
                        .getParcelableArrayListExtra(StringDecoder.decode(-4406229662677L));
                // Refilled in place rather than reassigned because packageAdapter holds this exact
                // list object.
                appNetUsageList.clear();
                appNetUsageList.addAll(appNetUsages);
                packageAdapter.notifyDataSetChanged();
                hideLoading();
            }
        });
    }

    private void initView() {
        // Must run before initReceiver; the three controls built below are released in onDestroy.
        appNetUsageList = getPackagesData();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        packageAdapter = new PackageAdapter(this, appNetUsageList);
        recyclerView.setAdapter(packageAdapter);
        packageAdapter.setOnItemClickedListener(new BaseListAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(final int position) {
                // DETAIL is written before UdA opens, so the event handlers here stop requesting
                // refreshes while it is set.
                NetStatsPrefs.setViewMode(ViewMode.DETAIL);
                Intent intent = new Intent(UgA.this, UdA.class);
                // The clicked entry travels as a Parcelable extra, so the cast depends on
                // AppNetUsage being Parcelable.
                intent.putExtra(StringDecoder.decode(-4277380643797L), (Parcelable) appNetUsageList.get(position));
                startActivityForResult(intent, requestDetailCode);
            }
        });

        usageSpinnerControl = new UsageFilterView(this);

        usageTabControl = new StatsTabsView(this);

        usageGraphControl = new NetUsageChart(this);
    }

    private void requestPermission() {
        // Asks for one missing thing at a time, the app-op first; storage is requested later, by
        // the watcher or on a later launch.
        if (!checkUsagePermission()) {
            showUsagePermissionDialog();
        } else if (!checkStoragePermission()) {
            // Requests two permissions under requestPermissionCode; onRequestPermissionsResult
            // decides from grantResults[0].
            ActivityCompat.requestPermissions(this,
                    new String[] { StringDecoder.decode(-5351122467797L), StringDecoder.decode(-5505741290453L) },
                    requestPermissionCode);
        }
    }

    private void showUsagePermissionDialog() {
        MessageDialog messageDialog = new MessageDialog(mContext);
        messageDialog.setTitle(getString(R.string.dialog_permission_title));
        messageDialog.setMessage(getString(R.string.dialog_permission_usage_stats));
        messageDialog.setActionListener(new MessageDialog.ActionListener() {
            @Override
            public void onAction() {
                // The watcher is started before the activity for the decoded action opens, so a
                // change made there is caught.
                watchUsagePermissionAction();
                Intent intent = new Intent(StringDecoder.decode(-4505013910485L));
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
        messageDialog.show();
    }

    private void updateNetworkStats() {
        // Below API 23 nothing happens and no loading indicator is shown. The GRAPH tab asks the
        // service for chart data, and APPS sends appNetUsageList along with its request. Any other
        // tab shows loading without starting the service.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            showLoading();
            if (NetStatsPrefs.getStatsTab() == StatisticsTab.GRAPH) {
                Intent intent = new Intent(this, NetworkStatsUpdateService.class);
                intent.setAction(StringDecoder.decode(-5097719397333L));
                startService(intent);
            } else if (NetStatsPrefs.getStatsTab() == StatisticsTab.APPS) {
                Intent intent = new Intent(this, NetworkStatsUpdateService.class);
                intent.putParcelableArrayListExtra(StringDecoder.decode(-5179323775957L), appNetUsageList);
                intent.setAction(StringDecoder.decode(-5273813056469L));
                startService(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only after a return from the detail screen while prefs mark a detail change as
        // pending, restoring the filter selections first so the request uses them.
        if (requestCode == requestDetailCode && NetStatsPrefs.isDetailPending()) {
            usageSpinnerControl.restoreSelections();
            updateNetworkStats();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each control is null if permissions were missing and initView never ran.
        if (usageSpinnerControl != null) {
            usageSpinnerControl.release();
        }
        if (usageTabControl != null) {
            usageTabControl.release();
        }
        if (usageGraphControl != null) {
            usageGraphControl.release();
        }
        // Stops the app-op watcher so its callback does not outlive the activity.
        if (opWatcher != null) {
            ((AppOpsManager) getSystemService(StringDecoder.decode(-5973892725717L))).stopWatchingMode(opWatcher);
        }
    }

    /**
     * EventBus events
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabChanged event) {
        // Each event handler refreshes only in ORIGINAL view mode, so a change made while DETAIL
        // is set starts no request here.
        if (NetStatsPrefs.getViewMode() == ViewMode.ORIGINAL) {
            updateNetworkStats();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimeRangeChanged event) {
        if (NetStatsPrefs.getViewMode() == ViewMode.ORIGINAL) {
            updateNetworkStats();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkTypeChanged event) {
        if (NetStatsPrefs.getViewMode() == ViewMode.ORIGINAL) {
            updateNetworkStats();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DirectionChanged event) {
        if (NetStatsPrefs.getViewMode() == ViewMode.ORIGINAL) {
            updateNetworkStats();
        }
    }

    private void watchUsagePermissionAction() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(StringDecoder.decode(-5973892725717L));
        // Replaces any earlier watcher so repeated dialog taps leave only one active.
        if (opWatcher != null) {
            appOps.stopWatchingMode(opWatcher);
        }
        appOps.startWatchingMode(StringDecoder.decode(-6003957496789L), getApplicationContext().getPackageName(),
                opWatcher = new AppOpsManager.OnOpChangedListener() {
                    @Override
                    public void onOpChanged(String op, String packageName) {
                        // Re-checks the decoded op for this app's own uid on each callback rather
                        // than relying on the op and package arguments.
                        int mode = appOps.checkOpNoThrow(StringDecoder.decode(-4672517635029L),
                                android.os.Process.myUid(), getPackageName());
                        if (mode == AppOpsManager.MODE_ALLOWED) {
                            if (!checkStoragePermission()) {
                                // Uses the literal 101, equal to requestPermissionCode, so the
                                // answer reaches onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(UgA.this,
                                        new String[] { StringDecoder.decode(-4775596850133L) },
                                        101);
                            }

                            // Access granted: stop watching and restart this screen in a fresh task
                            appOps.stopWatchingMode(this);
                            // The original extras are copied so the new instance sees the same
                            // launch data. Starting from the application context needs
                            // FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK removes this instance.
                            Intent intent = new Intent(UgA.this, UgA.class);
                            if (getIntent().getExtras() != null) {
                                intent.putExtras(getIntent().getExtras());
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getApplicationContext().startActivity(intent);
                        } else {
                            // Any other mode shows a denied toast and leaves the watcher running.
                            ToastUtil.show(mContext, getResources().getString(R.string.toast_permission_denied));
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Covers both storage requests, since they share the code value; a grant builds the views
        // and callbacks that onCreate skipped.
        if (requestCode == requestPermissionCode) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initView();
                initReceiver();
            } else {
                ToastUtil.show(this, getResources().getString(R.string.toast_permission_denied));
            }
        }
    }

    private boolean checkStoragePermission() {
        // Any result other than PERMISSION_DENIED counts as granted; the checked name comes from
        // StringDecoder.
        return ContextCompat.checkSelfPermission(this,
                StringDecoder.decode(-5819273903061L)) != PackageManager.PERMISSION_DENIED;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.mivUsage;
    }
}
