/*
 * Stand-in for the live chat service's client (a chat service, not rebuilt here): the chat window
 * only opens a screen that shows the chat configuration; no messages arrive.
 */
package com.livechatinc.inappchat;

import android.content.Intent;
import android.net.Uri;

import com.livechatinc.inappchat.models.NewMessageModel;

/**
 * What the chat window tells its host.
 */
public interface ChatWindowEventsListener {

    /**
     * A message arrived; windowVisible tells whether the chat window was shown then.
     */
    void onNewMessage(NewMessageModel message, boolean windowVisible);

    /**
     * An error; true when the host handled it.
     */
    boolean onError(ChatWindowErrorType type, int code, String description);

    /**
     * A link was tapped; true when the host opened it.
     */
    boolean handleUri(Uri url);

    void onRequestAudioPermissions(String[] permissions, int requestCode);

    /**
     * The window was shown (true) or hidden (false).
     */
    void onChatWindowVisibilityChanged(boolean visible);

    void onWindowInitialized();

    void onStartFilePickerActivity(Intent intent, int requestCode);
}
