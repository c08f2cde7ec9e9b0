/*
 * Streams the URL's body in 64 KiB reads and counts each read through RateTester.moved, until the
 * stream ends or the time limit passes.
 */
package speedtest;

import java.io.IOException;
import java.io.InputStream;

/**
 * Measures the download rate of the URL's content.
 */
public class DownloadTester extends RateTester {

    public DownloadTester(String url) {
        super(url);
    }

    @Override
    void transfer() throws IOException {
        try (InputStream in = open(url).getInputStream()) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            // Because of the && order, moved never sees the -1 end marker, and a false from moved
            // ends the loop and closes the stream early.
            while ((read = in.read(buffer)) != -1 && moved(read)) {
                // counting
            }
        }
    }
}
