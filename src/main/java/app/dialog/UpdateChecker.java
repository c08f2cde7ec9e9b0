/*
 * Compares the saved update notice's version with the installed version code, and offers the
 * update in a dialog only when the notice is strictly newer. Confirming opens the notice's path as
 * a view intent, or the app's own store page through AppLauncher when that path is empty; cancel
 * only closes the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.data.UpdateInfo;
import app.prefs.UserPrefs;
import util.AppLauncher;
import util.DeviceInfo;

/**
 * Offers the newer version the stored update notice names.
 */
public class UpdateChecker {

    private final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        UpdateInfo update = UserPrefs.getUpdateInfo();
        // Equal versions count as up to date: notice 12 against installed 12 shows nothing, while
        // 13 against 12 shows the dialog.
        if (update == null || update.getVersion() <= DeviceInfo.getVersionCode(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(update.getTitle())
                .setMessage(update.getMessage())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (TextUtils.isEmpty(update.getPath())) {
                        AppLauncher.launch(activity, activity.getPackageName());
                    } else {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getPath())));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
