/*
 * Runs count timed requests one after another on a background thread. It publishes the latest and
 * average round trip in volatile fields that another thread can poll until isFinished returns
 * true.
 */
package speedtest;

import java.io.IOException;
import java.io.InputStream;

/**
 * Measures the round trip time of small requests to a URL, in milliseconds. A failed request
 * counts as no round trip.
 */
public class PingTester {

    private final String url;
    private final int count;
    private volatile double instantRtt;
    private volatile double avgRtt;
    private volatile boolean finished;

    public PingTester(String url, int count) {
        this.url = url;
        this.count = count;
    }

    public void start() {
        new Thread(() -> {
            double total = 0;
            int answered = 0;
            for (int i = 0; i < count; i++) {
                try {
                    // The timing covers opening the connection, the response and reading the whole
                    // body; for example, trips of 40 ms and 60 ms give an average of 50 ms.
                    long begin = System.nanoTime();
                    try (InputStream in = RateTester.open(url).getInputStream()) {
                        in.readAllBytes();
                    }
                    instantRtt = (System.nanoTime() - begin) / 1e6;
                    total += instantRtt;
                    answered++;
                    avgRtt = total / answered;
                } catch (IOException e) {
                    // A failure sets the latest value to 0 but leaves answered and the average
                    // unchanged, so if every request fails avgRtt stays 0.
                    instantRtt = 0;
                }
            }
            finished = true;
        }).start();
    }

    public boolean isFinished() {
        return finished;
    }

    public double getInstantRtt() {
        return instantRtt;
    }

    public double getAvgRtt() {
        return avgRtt;
    }
}
