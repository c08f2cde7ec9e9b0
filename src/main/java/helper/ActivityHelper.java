/*
 * Static helpers the screens call during setup. setup(Activity) applies the layout direction to
 * the decor view and then sets the bar colours and icon style; the other methods can also be used
 * on their own.
 */
package helper;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;

import com.soldevex.odvpn.R;

import app.prefs.AppPrefs;
import theme.ThemeColorResolver;

/**
 * Window and view setup shared by the screens: layout direction of the app's language, bar colours
 * of the theme.
 */
public abstract class ActivityHelper {

    /**
     * Lays the screen out in the direction of the app's language (right to left for Arabic and
     * Persian), and colours its bars.
     */
    public static void setup(Activity activity) {
        setup(activity.getWindow().getDecorView());
        setupWindow(activity);
    }

    public static void setup(View view) {
        // Takes the direction from the view's resource configuration, so it follows whatever
        // locale those resources were loaded with.
        view.setLayoutDirection(view.getResources().getConfiguration().getLayoutDirection());
    }

    /**
     * Gives a menu row the theme's touch feedback.
     */
    public static void setupView(View view) {
        TypedValue value = new TypedValue();
        // resolveAttribute with resolveRefs set to true yields the drawable's resource id, which
        // setBackgroundResource then applies.
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        view.setBackgroundResource(value.resourceId);
    }

    /**
     * Status and navigation bars take the screen's panel colour.
     */
    public static void setupWindow(Activity activity) {
        int color = ThemeColorResolver.resolveColor(activity, R.attr.primaryViewColor);
        activity.getWindow().setStatusBarColor(color);
        activity.getWindow().setNavigationBarColor(color);
        applyStatusBarStyle(activity);
    }

    /**
     * Dark status bar icons on the light theme, light ones on the dark theme.
     */
    public static void applyStatusBarStyle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags and changes only the light-status-bar bit, so system UI flags
        // set elsewhere survive.
        int flags = decor.getSystemUiVisibility();
        if (AppPrefs.isLightTheme()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static <T> T checkNotNull(T object) {
        // Returns its argument so the check can wrap an expression; null throws a
        // NullPointerException with no message.
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
