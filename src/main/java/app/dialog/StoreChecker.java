/*
 * Reads the saved update notice and, when its maintain value is nonzero, shows the maintenance
 * message in a dialog with a single OK button; a missing notice or a zero value shows nothing.
 */
package app.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.data.UpdateInfo;
import app.prefs.UserPrefs;

/**
 * Tells the user when the stored update notice announces maintenance.
 */
public class StoreChecker {

    private final Activity activity;

    public StoreChecker(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        UpdateInfo update = UserPrefs.getUpdateInfo();
        if (update == null || update.getMaintain() == 0) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(update.getMaintainMessage())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
