/*
 * Scans the installed apps on a background thread for a fixed list of torrent client packages and
 * shows a toast naming the ones found. start must run before load has anything to show.
 */
package utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.soldevex.odvpn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds installed torrent clients, whose traffic the VPN does not carry, and tells the user.
 */
public class TorrentUtils {

    /**
     * Package names are matched exactly; only these five clients are recognized.
     */
    private static final List<String> CLIENTS = Arrays.asList("com.utorrent.client", "com.bittorrent.client",
            "com.delphicoder.flud", "org.proninyaroslav.libretorrent", "hu.tagsoft.ttorrent.lite");

    private final Context context;
    /**
     * Volatile so the main thread sees the list the scan thread assigns; the list is replaced
     * whole, never changed in place.
     */
    private volatile List<String> found = new ArrayList<>();

    public TorrentUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Looks through the installed apps off the main thread.
     */
    public void start() {
        PackageManager packageManager = context.getPackageManager();
        // Each start call makes a new thread and a new scan.
        new Thread(() -> {
            List<String> clients = new ArrayList<>();
            for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
                if (CLIENTS.contains(app.packageName)) {
                    clients.add(packageManager.getApplicationLabel(app).toString());
                }
            }
            // The finished list is assigned in one step, so load never sees a half-built list.
            found = clients;
        }).start();
    }

    /**
     * Tells the user about the clients found so far.
     */
    public void load() {
        // If called before the scan finishes or when nothing was found, no toast is shown.
        if (!found.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.message_torrent_found, String.join(", ", found)), Toast.LENGTH_LONG).show();
        }
    }
}
