/*
 * Drives a RippleAnimator from a background thread: while the animator reports isActive, the loop
 * posts its tick to the main thread about every 15 ms, so tick itself runs on the UI thread. When
 * the loop stops, one last main-thread post runs the optional end action unless cancel was called,
 * then drops both references. setEndAction returns this so it can be chained before start.
 */
package app.ripple;

import android.os.Handler;
import android.os.Looper;

public class RefreshThread extends Thread {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RippleAnimator animation;
    /**
     * Volatile so a cancel call from another thread is seen by the loop on its next check.
     */
    private volatile boolean cancelled = false;
    private Runnable endAction;

    public RefreshThread(RippleAnimator animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        try {
            // One Runnable is reused for every post instead of creating one per frame.
            Runnable updateRunnable = new Runnable() {
                @Override
                public void run() {
                    animation.tick();
                }
            };
            // Post a tick to the main thread about every 15 ms while the animation is active
            while (!cancelled && animation.isActive()) {
                handler.post(updateRunnable);
                Thread.sleep(15);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A cancelled run skips the end action but still clears the references.
                if (!cancelled && endAction != null) {
                    endAction.run();
                }
                animation = null;
                endAction = null;
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    public RefreshThread setEndAction(Runnable endAction) {
        this.endAction = endAction;
        return this;
    }
}
