/*
 * Posts UPLOAD_BYTES of random data in 64 KiB chunks, reports each chunk through moved, and treats
 * any answer outside 2xx as a failure.
 */
package speedtest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Random;

/**
 * Measures the upload rate of posting random bytes to the URL.
 */
public class UploadTester extends RateTester {

    static final int UPLOAD_BYTES = 8 * 1024 * 1024;

    public UploadTester(String url) {
        super(url);
    }

    @Override
    void transfer() throws IOException {
        HttpURLConnection connection = open(url);
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(UPLOAD_BYTES);
        byte[] chunk = new byte[64 * 1024];
        new Random().nextBytes(chunk);
        try (OutputStream out = connection.getOutputStream()) {
            // 8 MiB is exactly 128 chunks of 64 KiB, the exact length that fixed-length mode
            // requires. moved's return value is ignored, so the whole payload is always sent.
            for (int sent = 0; sent < UPLOAD_BYTES; sent += chunk.length) {
                out.write(chunk);
                moved(chunk.length);
            }
        }
        // Integer division gives the status class, so 204 passes and 404 fails; the thrown
        // IOException makes start report a final rate of 0.
        if (connection.getResponseCode() / 100 != 2) {
            throw new IOException("upload refused");
        }
    }
}
