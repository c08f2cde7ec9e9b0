/*
 * Looks up the colour a theme attribute resolves to in an activity's theme.
 */
package theme;

import android.app.Activity;
import android.util.TypedValue;

public abstract class ThemeColorResolver {

    /**
     * The colour the activity's theme gives the attribute.
     */
    public static int resolveColor(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so the value holds the final colour.
        activity.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
