/*
 * Fades the activity's root content view from transparent to opaque over the set duration, then
 * runs the supplied continuation as the animation's end action.
 */
package anim;

import android.app.Activity;
import android.view.View;

/**
 * The splash screen's opening: its content fades in, then the splash flow goes on.
 */
public class AnimationHelper {

    /**
     * Fade length in milliseconds.
     */
    private static final long DURATION = 1000;

    private final Activity activity;
    private final Runnable whenDone;

    public AnimationHelper(Activity activity, Runnable whenDone) {
        this.activity = activity;
        this.whenDone = whenDone;
    }

    public void start() {
        View content = activity.findViewById(android.R.id.content);
        // Alpha is forced to zero first so the fade always starts from invisible, even if the view
        // was already shown.
        content.setAlpha(0f);
        content.animate().alpha(1f).setDuration(DURATION).withEndAction(whenDone).start();
    }
}
