/*
 * Checks that a PackageAdapter row shows the byte count that matches the network type and
 * direction stored in NetStatsPrefs. The same one-app list is bound again after each preference
 * change, so every check reads what the adapter picks at bind time.
 */
package soldevex.od.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldevex.odvpn.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.netusage.NetStatsPrefs;
import guard.ui.WbA;
import model.NetworkDirection;
import model.NetworkType;
import soldevex.od.model.AppNetUsage;

/**
 * The rows of the data-usage list show the count of the chosen network and direction.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageAdapterTest {

    /**
     * Each call creates a new row holder and binds position 0, so the text reflects the
     * preferences as they are at that moment.
     */
    private String shown(PackageAdapter adapter, FrameLayout parent) {
        PackageAdapter.AppUsageViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        return ((TextView) row.itemView.findViewById(R.id.textUsage)).getText().toString();
    }

    @Test
    public void rowShowsCountOfChosenFilter() {
        Activity activity = Robolectric.setupActivity(WbA.class);
        AppNetUsage app = new AppNetUsage();
        app.setLabel("Browser");
        app.setWifiTx(2048);
        app.setTxTotal(4096);
        app.setMobileRx(1024);
        // The list is a mutable ArrayList holding the single app.
        PackageAdapter adapter = new PackageAdapter(activity, new ArrayList<>(List.of(app)));
        FrameLayout parent = new FrameLayout(activity);
        NetStatsPrefs.setNetworkType(NetworkType.WIFI);
        NetStatsPrefs.setDirection(NetworkDirection.Transmitted);
        // Wi-Fi transmitted picks wifiTx: 2048 bytes / 1024 = "2.0 KB", which shows 1024-byte
        // units with one decimal.
        assertEquals("2.0 KB", shown(adapter, parent));
        NetStatsPrefs.setNetworkType(NetworkType.ALL);
        // With ALL and Transmitted the row uses txTotal, so 4096 bytes gives "4.0 KB" even though
        // wifiTx is 2048.
        assertEquals("4.0 KB", shown(adapter, parent));
        NetStatsPrefs.setNetworkType(NetworkType.MOBILE);
        NetStatsPrefs.setDirection(NetworkDirection.Received);
        // Mobile received picks mobileRx: 1024 bytes gives "1.0 KB".
        assertEquals("1.0 KB", shown(adapter, parent));
    }
}
