/*
 * Lists the installed apps except the calling app, with label and icon, and reports each app to
 * the listener as soon as it is built.
 */
package tasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import app.data.AppInfo;

/**
 * The installed apps other than this one, with label and icon.
 */
public abstract class AppLoader {

    public interface ProgressListener {
        void onProgress(AppInfo app);
    }

    public static List<AppInfo> load(Context context, ProgressListener listener) {
        PackageManager packageManager = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        // Flag 0 asks for no extra metadata; the list holds every app the package manager reports.
        for (ApplicationInfo installed : packageManager.getInstalledApplications(0)) {
            // The calling app's own package is skipped, so it never shows up in the result.
            if (installed.packageName.equals(context.getPackageName())) {
                continue;
            }
            AppInfo app = new AppInfo();
            app.setPackageName(installed.packageName);
            app.setLabel(packageManager.getApplicationLabel(installed).toString());
            app.setIcon(packageManager.getApplicationIcon(installed));
            apps.add(app);
            // The listener gets each app before the whole list is returned, so progress can be
            // shown while loading goes on; a null listener throws here.
            listener.onProgress(app);
        }
        return apps;
    }
}
