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
public class ChatWindowView {

    private final Activity activity;
    private ChatWindowConfiguration configuration;
    private ChatWindowEventsListener listener;

    ChatWindowView(Activity activity) {
        this.activity = activity;
    }

    public void setEventsListener(ChatWindowEventsListener listener) {
        this.listener = listener;
    }

    public void setConfiguration(ChatWindowConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Does nothing in this stub, unlike the library's window setup.
     */
    public void initialize() {
    }

    /**
     * Reloads the chat with the current configuration.
     */
    public void reload(boolean fullReload) {
    }

    public void showChatWindow() {
        // Needs setConfiguration first, since a null configuration throws here; it opens a
        // separate screen that lists the configuration, then reports the window as shown.
        activity.startActivity(new Intent(activity, ChatWindowActivity.class).putExtras(configuration.toBundle()));
        if (listener != null) {
            listener.onChatWindowVisibilityChanged(true);
        }
    }

    /**
     * Takes an activity result meant for the chat; true when it was.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Whether the chat has loaded in a window over the activity; the chat screen stands apart.
     */
    public boolean isChatLoaded() {
        return false;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }
}
