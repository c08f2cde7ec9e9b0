/*
 * Runs a subclass's doInBackground on a shared worker thread and delivers the result or a failure
 * to the callback on the main thread. The running flag is set by execute and cleared in finish.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground off the main thread and hands its result to the callback on the main
 * thread.
 */
public abstract class FetchAppsTask {

    public interface Callback {
        void onCancelled();

        void onError();

        void onSuccess(Object result);
    }

    /**
     * All tasks share one single-thread executor, so their background work runs one at a time, in
     * the order execute was called.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because isRunning may be read on a thread other than the one that set it.
     */
    private volatile boolean running;
    private Callback callback;

    public abstract Object doInBackground();

    public boolean isRunning() {
        return running;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void execute() {
        running = true;
        executor.execute(() -> {
            Object result;
            try {
                result = doInBackground();
            } catch (RuntimeException e) {
                mainHandler.post(() -> finish(null, true));
                return;
            }
            mainHandler.post(() -> finish(result, false));
        });
    }

    private void finish(Object result, boolean failed) {
        // Cleared before the callback runs, so a callback that checks isRunning already sees
        // false; onCancelled is never called from here.
        running = false;
        if (callback == null) {
            return;
        }
        if (failed) {
            callback.onError();
        } else {
            callback.onSuccess(result);
        }
    }
}
