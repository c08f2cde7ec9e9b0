/*
 * Sends the user to store pages and opens a share sheet for this app's store link.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.soldevex.odvpn.R;

/**
 * Opens apps' store pages and shares this app.
 */
public abstract class AppLauncher {

    /**
     * Opens the store page of the package, in the store app or else in the browser.
     */
    public static void launch(Context context, String packageName) {
        try {
            // The market scheme is handled by an installed store app.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // With no store app, ActivityNotFoundException falls back to the same page on the web,
            // which a browser opens.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The share text is formatted with this app's own web store link, taken from its package
        // name.
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        // The chooser lets the user pick the target app each time, titled with the share menu
        // string.
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.menu_share)));
    }
}
