/*
 * Counts connection status changes in CounterPrefs and decides when RateDialog appears.
 * onStatusChanged increments the stored count and then calls maybeShow. maybeShow shows the dialog
 * only when a full day has passed since the stored last-shown time and the count has reached
 * CounterPrefs' daily limit. Showing the dialog restarts that day.
 */
package app.dialog;

import android.app.Activity;

import app.prefs.CounterPrefs;

/**
 * When to ask for a rating: after enough connection changes, at most once a day.
 */
public abstract class RatingHelper {

    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600000L;

    public static void maybeShow(Activity activity) {
        if (System.currentTimeMillis() - CounterPrefs.getLastShownTime() < DAY
                || CounterPrefs.getTotalCount() < CounterPrefs.getDailyLimit()) {
            return;
        }
        new RateDialog(activity, null).show();
        // Stored after showing, so the next prompt waits at least another full day.
        CounterPrefs.saveLastShownTime();
    }

    /**
     * Each change of the connection counts towards asking.
     */
    public static void onStatusChanged(Activity activity) {
        int count = CounterPrefs.getTotalCount() + 1;
        if (count == 1) {
            // The last-shown time reads "now" until one is stored: the first change starts the day.
            CounterPrefs.saveLastShownTime();
        }
        CounterPrefs.setTotalCount(count);
        maybeShow(activity);
    }

    /**
     * Starts counting again, e.g. before the home screen is rebuilt for another theme.
     */
    public static void reset() {
        CounterPrefs.setTotalCount(0);
    }
}
