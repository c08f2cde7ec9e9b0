/*
 * Counts in steps on the main thread: start resets the count and schedules a self-repeating tick,
 * and stop removes it and reports the final count once.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts ticks on the main thread: every interval the count grows by the step and is reported.
 */
public class TickTimer {

    public interface TickListener {
        void onTick(Long count);

        void onFinish(Long count);
    }

    private final int step;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 1000;
    private long count;
    private boolean running;
    private TickListener listener;

    /**
     * Each run reschedules itself, so ticks go on until stop removes the pending run.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With step 5 and interval 1000, ticks report 5, 10 and 15 after one, two and three
            // seconds.
            count += step;
            if (listener != null) {
                listener.onTick(count);
            }
            // The interval is read at every run, so setInterval also changes a timer that is
            // already running.
            handler.postDelayed(this, interval);
        }
    };

    public TickTimer(int step) {
        this.step = step;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    /**
     * Starts counting from zero; a running timer goes on.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        count = 0;
        // The first tick comes one interval after start, not at once.
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        // Pending ticks are removed before onFinish, so none follow it.
        handler.removeCallbacks(tick);
        // onFinish comes only if the timer was running, so a second stop, or a stop without start,
        // reports nothing.
        if (running && listener != null) {
            listener.onFinish(count);
        }
        running = false;
    }
}
