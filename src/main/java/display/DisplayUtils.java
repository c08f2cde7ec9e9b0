/*
 * Converts dp to pixels and reads the screen height.
 */
package display;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public abstract class DisplayUtils {

    public static int dpToPx(float dp) {
        // Uses the system density, not the activity's: 16 dp at density 2.75 gives 44 px, and 3 dp
        // at density 1.5 rounds 4.5 up to 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
