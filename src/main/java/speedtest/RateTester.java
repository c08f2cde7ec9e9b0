/*
 * Base for the download and upload testers: start runs transfer on a new thread, the subclass
 * calls moved for each chunk, and moved updates the counters and the windowed rate. begin, total
 * and the window fields are touched only from that thread; the three volatile fields are the ones
 * other threads poll.
 */
package speedtest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures a transfer's rate in Mbit/s: the instant rate over the last half second and the final
 * rate over the whole transfer. A download stops after MAX_MILLIS; a failed transfer ends at rate 0.
 */
abstract class RateTester {

    static final long MAX_MILLIS = 10000;
    private static final long WINDOW_NANOS = 500_000_000L;

    protected final String url;
    private long begin;
    private long total;
    private long windowBegin;
    private long windowBytes;
    private volatile double instantRate;
    private volatile double finalRate;
    private volatile boolean finished;

    RateTester(String url) {
        this.url = url;
    }

    /**
     * A connection to url that waits 5 s at most for an answer, bypassing caches.
     */
    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setUseCaches(false);
        return connection;
    }

    /**
     * Runs the transfer, reporting the bytes moved through {@link #moved}.
     */
    abstract void transfer() throws IOException;

    public void start() {
        new Thread(() -> {
            begin = System.nanoTime();
            windowBegin = begin;
            try {
                transfer();
                finalRate = mbits(total, System.nanoTime() - begin);
                if (instantRate == 0) {
                    // a transfer shorter than one window
                    instantRate = finalRate;
                }
            } catch (IOException e) {
                // After a failure instantRate keeps its last windowed value; only finalRate and
                // finished change.
                finalRate = 0;
            }
            finished = true;
        }).start();
    }

    /**
     * Counts moved bytes; false once the transfer has run long enough.
     */
    boolean moved(int bytes) {
        long now = System.nanoTime();
        total += bytes;
        windowBytes += bytes;
        // A window closes once at least 0.5 s has passed, and its rate uses the window's actual
        // length: 3,000,000 bytes in 0.5 s give 3e6 × 8 / 1e6 / 0.5 = 48 Mbit/s.
        if (now - windowBegin >= WINDOW_NANOS) {
            instantRate = mbits(windowBytes, now - windowBegin);
            windowBegin = now;
            windowBytes = 0;
        }
        // MAX_MILLIS is in milliseconds, so it is scaled to nanoseconds before comparing with
        // nanoTime differences: 10000 ms is 1e10 ns.
        return now - begin < MAX_MILLIS * 1_000_000L;
    }

    private static double mbits(long bytes, long nanos) {
        // Returns 0 for a zero or negative duration instead of dividing by zero.
        return nanos <= 0 ? 0 : bytes * 8 / 1e6 / (nanos / 1e9);
    }

    public boolean isFinished() {
        return finished;
    }

    public double getInstantRate() {
        return instantRate;
    }

    public double getFinalRate() {
        return finalRate;
    }
}
