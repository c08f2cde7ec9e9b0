/*
 * Performs plain HTTP calls to the backend. request appends the path to the base address, runs the
 * blocking fetch on a cached thread pool and posts the body back through a main-looper Handler.
 * fetch turns every I/O error and every non-2xx status into null, so an Answer only ever sees the
 * full body text or null.
 */
package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soldevex.odvpn.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the app's backend, whose base address is the backend_url setting. They run off the
 * main thread and answer on it.
 */
public abstract class Backend {

    public interface Answer {
        /**
         * body is null when the backend could not be reached or answered with an error.
         */
        void onAnswer(String body);
    }

    /**
     * A cached pool reuses idle threads and creates new ones on demand, so concurrent requests
     * never wait behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A GET of path, or a POST of postBody as JSON when it is not null.
     */
    public static void request(Context context, String path, String postBody, Answer answer) {
        // The base and path are joined by plain concatenation, so a base ending in a slash plus
        // "servers" gives a URL ending in /servers.
        String url = context.getString(R.string.backend_url) + path;
        executor.execute(() -> {
            String body = fetch(url, postBody);
            // Posting to the main looper lets callers touch views directly in their Answer.
            mainHandler.post(() -> answer.onAnswer(body));
        });
    }

    private static String fetch(String url, String postBody) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for reading, so an unreachable backend yields
            // null instead of blocking a pool thread indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (postBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                // Writing a body with output enabled makes the request a POST; the stream is
                // closed before the response code is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(postBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Integer division keeps only the status class: 200 to 299 pass, while for example 404
            // / 100 = 4 gives null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // The whole body is read into memory and decoded as UTF-8, whatever charset the
                // server declares.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
