package m6;

import android.app.Activity;

import app.dialog.RateDialog;
import app.prefs.AppPrefs;
import app.prefs.CounterPrefs;

/**
 * When to ask for a rating: after enough connection changes, at most once a day, never once rated.
 */
public abstract class RatingHelper {

    private static final long DAY = 24 * 3600000L;

    public static void maybeShow(Activity activity) {
        if (AppPrefs.isRated() || CounterPrefs.hasShownToday()
                || System.currentTimeMillis() - CounterPrefs.getLastShownTime() < DAY
                || CounterPrefs.getTotalCount() < CounterPrefs.getDailyLimit()) {
            return;
        }
        new RateDialog(activity, null).show();
        CounterPrefs.markShownToday();
        CounterPrefs.saveLastShownTime();
    }

    /**
     * Each change of the connection counts towards asking.
     */
    public static void onStatusChanged(Activity activity) {
        CounterPrefs.setTotalCount(CounterPrefs.getTotalCount() + 1);
        maybeShow(activity);
    }

    /**
     * Starts counting again, e.g. before the home screen is rebuilt for another theme.
     */
    public static void reset() {
        CounterPrefs.setTotalCount(0);
    }
}
