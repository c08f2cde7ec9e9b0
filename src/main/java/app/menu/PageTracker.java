/*
 * Logs the simple class name of the given activity at info level under a fixed tag.
 */
package app.menu;

import android.app.Activity;
import android.util.Log;

/**
 * Records each screen the user opens.
 */
public class PageTracker {

    private final Activity activity;

    public PageTracker(Activity activity) {
        this.activity = activity;
    }

    public void track() {
        Log.i("PageTracker", activity.getClass().getSimpleName());
    }
}
