/*
 * Requests the speedtest path from the backend and turns its nullable answer into a success or
 * failure callback, delivered on the main thread.
 */
package api;

import android.content.Context;

import app.callback.StringCallback;

/**
 * Fetches the speed test's server lists from the backend.
 */
public abstract class ApiClient {

    public static void request(Context context, StringCallback callback) {
        Backend.request(context, "speedtest", null, body -> {
            if (body != null) {
                callback.onSuccess(body);
            } else {
                callback.onFailure();
            }
        });
    }
}
