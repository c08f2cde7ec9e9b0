/*
 * Posts a JSON feedback body to the backend's feedback path and reports success or failure. init
 * must run first, because submit uses the context it stores.
 */
package app.api;

import android.content.Context;

import api.Backend;
import app.callback.FetchCallback;

/**
 * Sends the user's feedback to the backend.
 */
public abstract class FeedbackApi {

    private static Context context;

    public static void init(Context context) {
        // Only the application context is kept in this static field, so no activity is retained.
        FeedbackApi.context = context.getApplicationContext();
    }

    public static void submit(String json, FetchCallback callback) {
        Backend.request(context, "feedback", json, body -> {
            if (body != null) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        });
    }
}
