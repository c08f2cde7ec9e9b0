/*
 * Shows the network usage of one app passed in the launch intent: its icon and name, a filter view
 * and a usage chart. onCreate builds the views, then registers for event bus messages and for a
 * broadcast whose intents carry chart data. When the time range, network type or direction changes
 * while the stored view mode is DETAIL, it asks NetworkStatsUpdateService for new stats and shows
 * loading until the broadcast delivers them. On destroy the view mode is reset to ORIGINAL and
 * both controls are released.
 */
package guard.uis;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevex.odvpn.R;

import guard.networkstats.NetworkStatsUpdateService;

import stats.ViewMode;

import java.util.ArrayList;

import events.DirectionChanged;
import events.NetworkTypeChanged;
import events.TimeRangeChanged;

import org.greenrobot.eventbus.ThreadMode;

import soldevex.od.base.BaseActivity;
import soldevex.od.model.AppNetUsage;

import usage.NetUsageChart;
import usage.UsageFilterView;

import org.greenrobot.eventbus.Subscribe;

import app.netusage.NetStatsPrefs;

import app.menu.PageTracker;

import strings.StringDecoder;

import callback.ReceiverCallback;

import helper.ActivityHelper;

public class UdA extends BaseActivity {

    TextView textAppName;
    ImageView imageAppIcon;
    AppNetUsage appNetUsage;
    NetUsageChart usageGraphControl;
    UsageFilterView usageSpinnerControl;

    private void initReceiver() {
        registerEventBus();
        registerReceiver(StringDecoder.decode(-3981027900373L), new ReceiverCallback() {
            @Override
            public void onReceive(Intent intent) {
                ArrayList chartDatas = intent.getParcelableArrayListExtra(StringDecoder.decode(-3817819143125L));
                usageGraphControl.updateChartData(chartDatas);
                hideLoading();
            }
        });
    }

    private void initView() {
        // The usage record comes from the launch intent, and the rest of the screen reads it.
        appNetUsage = getIntent().getParcelableExtra(StringDecoder.decode(-4277380643797L));

        textAppName = findViewById(R.id.textAppName);
        imageAppIcon = findViewById(R.id.imageAppIcon);

        try {
            PackageManager pm = getPackageManager();
            Drawable drawable = pm.getApplicationIcon(appNetUsage.getPackageName());
            imageAppIcon.setImageDrawable(drawable);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        textAppName.setText(appNetUsage.getName());

        usageSpinnerControl = new UsageFilterView(this);
        usageGraphControl = new NetUsageChart(this);
        (new PageTracker(this)).track();
    }

    private void updateNetworkStats() {
        // Stats are requested only from API 23 on; below that, no loading is shown and the chart
        // is not refreshed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showLoading();
            Intent intent = new Intent(this, NetworkStatsUpdateService.class);
            intent.setAction(StringDecoder.decode(-4101286984661L));
            intent.putExtra(StringDecoder.decode(-4217251101653L), appNetUsage);
            startService(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectTheme();
        setContentView(R.layout.activity_ud);
        initView();
        initReceiver();
        ActivityHelper.setup(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the stored view mode to ORIGINAL when this screen goes away.
        NetStatsPrefs.setViewMode(ViewMode.ORIGINAL);
        usageSpinnerControl.release();
        usageGraphControl.release();
    }

    /**
     * Each of the three filter events triggers a refresh only in DETAIL mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimeRangeChanged event) {
        if (NetStatsPrefs.getViewMode() == ViewMode.DETAIL) {
            updateNetworkStats();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkTypeChanged event) {
        if (NetStatsPrefs.getViewMode() == ViewMode.DETAIL) {
            updateNetworkStats();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DirectionChanged event) {
        if (NetStatsPrefs.getViewMode() == ViewMode.DETAIL) {
            updateNetworkStats();
        }
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }
}
