/*
 * Stand-in for the live chat service's client (a chat service, not rebuilt here): the chat window
 * only opens a screen that shows the chat configuration; no messages arrive.
 */
package com.livechatinc.inappchat;

import android.app.Activity;

public class ChatWindowUtils {

    /**
     * The chat window of the activity.
     */
    public static ChatWindowView createAndAttachChatWindowInstance(Activity activity) {
        // Attaches nothing and returns a new view on each call.
        return new ChatWindowView(activity);
    }
}
