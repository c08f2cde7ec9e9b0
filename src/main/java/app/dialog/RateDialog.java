/*
 * Builds and shows a two-button AlertDialog. The positive button opens the app's own store listing
 * through AppLauncher, using its package name, and then reports true; the negative button reports
 * false. Dismissing with back or an outside touch calls neither button handler, so the listener
 * hears nothing in that case.
 */
package app.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.soldevex.odvpn.R;

import util.AppLauncher;

/**
 * Asks the user to rate the app; rating opens its store page.
 */
public class RateDialog {

    public interface Listener {
        void onResult(boolean rated);
    }

    private final Activity activity;
    private final Listener listener;

    /**
     * listener may be null.
     */
    public RateDialog(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    // The store page is launched before the listener is told the user rated.
                    AppLauncher.launch(activity, activity.getPackageName());
                    answer(true);
                })
                .setNegativeButton(R.string.rate_later, (dialog, which) -> answer(false))
                .show();
    }

    private void answer(boolean rated) {
        if (listener != null) {
            listener.onResult(rated);
        }
    }
}
