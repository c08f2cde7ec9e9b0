/*
 * Stand-in for the live chat service's client (a chat service, not rebuilt here): the chat window
 * only opens a screen that shows the chat configuration; no messages arrive.
 */
package com.livechatinc.inappchat;

import android.app.Activity;
import android.content.Intent;

/**
 * The chat window of one activity.
 */
public class g_2 {

    private final Activity activity;
    private a_2 configuration;
    private c_2 listener;

    g_2(Activity activity) {
        this.activity = activity;
    }

    public void setEventsListener(c_2 listener) {
        this.listener = listener;
    }

    /**
     * Sets the configuration.
     */
    public void d(a_2 configuration) {
        this.configuration = configuration;
    }

    public void initialize() {
    }

    /**
     * Reloads the chat with the current configuration.
     */
    public void c(boolean clearSession) {
    }

    /**
     * Shows the chat window.
     */
    public void b() {
        activity.startActivity(new Intent(activity, ChatWindowActivity.class).putExtras(configuration.toBundle()));
        if (listener != null) {
            listener.d(false);
        }
    }

    /**
     * Takes an activity result meant for the chat; true when it was.
     */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Whether the window is shown over the activity; the chat screen stands apart.
     */
    public boolean e() {
        return false;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }
}
