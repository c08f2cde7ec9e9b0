/*
 * Shows stored download, upload and ping samples as three line graphs, with the latest value of
 * each as text, plus a banner ad. The samples are read from AppPrefs once in initView during
 * onCreate. onResume pushes them to the graphs and text views on every resume. The banner follows
 * the activity's pause, resume and destroy calls.
 */
package guard.uis;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.soldevex.odvpn.R;

import app.prefs.AppPrefs;

import guard.customview.LineGraph;

import app.ads.BannerAdManager;

import app.data.DataPoint;

import app.menu.PageTracker;

import helper.ActivityHelper;

import java.util.ArrayList;

import soldevex.od.base.BaseActivity;

public class SrA extends BaseActivity {
    /**
     * These empty lists are replaced by the AppPrefs samples in initView.
     */
    ArrayList<DataPoint> downloadList = new ArrayList<>();
    ArrayList<DataPoint> uploadList = new ArrayList<>();
    ArrayList<DataPoint> pingList = new ArrayList<>();
    private LineGraph pingLineGraph;
    private LineGraph uploadLineGraph;
    BannerAdManager admobBanner;
    private LineGraph downloadLineGraph;
    private TextView tvDownloadSpeed;
    private TextView tvUploadSpeed;
    private TextView tvPingSpeed;

    /**
     * Formats to one decimal place in the first configured locale on API 24 and above, or the
     * legacy locale below that; 12.345f becomes "12.3", or "12,3" where the locale uses a decimal
     * comma.
     */
    private  String format(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return  String.format(getResources().getConfiguration().getLocales().get(0), "%.1f",
                    speed);
        } else {
            return  String.format(getResources().getConfiguration().locale, "%.1f",
                    speed);
        }
    }

    public void initView() {
        downloadLineGraph = findViewById(R.id.downloadLineGraph);
        uploadLineGraph = findViewById(R.id.uploadLineGraph);
        pingLineGraph = findViewById(R.id.pingLineGraph);
        tvDownloadSpeed = findViewById(R.id.tvDownloadSpeed);
        tvUploadSpeed = findViewById(R.id.tvUploadSpeed);
        tvPingSpeed = findViewById(R.id.tvPingSpeed);

        // Read only once per activity instance, so returning to the screen redraws the same
        // samples without rereading them.
        downloadList = AppPrefs.getDownloadSamples();
        uploadList = AppPrefs.getUploadSamples();
        pingList = AppPrefs.getPingSamples();

        new PageTracker(this).track();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectTheme();
        setContentView(R.layout.activity_sra);

        initView();
        initAd();
        ActivityHelper.setup(this);
    }

    @Override
    protected void onDestroy() {
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void onPause() {
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBanner != null) {
            admobBanner.resume();
        }

        // Each text view shows the last element of its list; an empty list leaves that text as the
        // layout set it.
        downloadLineGraph.setPointList(downloadList);
        uploadLineGraph.setPointList(uploadList);
        pingLineGraph.setPointList(pingList);

        if (downloadList.size() > 0) {
            tvDownloadSpeed.setText(format(downloadList.get(downloadList.size() - 1).getValue()));
        }

        if (uploadList.size() > 0) {
            tvUploadSpeed.setText(format(uploadList.get(uploadList.size() - 1).getValue()));
        }
        if (pingList.size() > 0) {
            tvPingSpeed.setText(format(pingList.get(pingList.size() - 1).getValue()));
        }
    }

    private void initAd() {
        // The banner is created after initView; the lifecycle methods null-check admobBanner
        // rather than assume creation succeeded.
        admobBanner = BannerAdManager.factory.create(this, R.id.ad_view_container);
    }
}
