package app.livechat;

import com.livechatinc.inappchat.models.NewMessageModel;

public interface ChatEventsListener {
    void onUnreadChanged(int count);

    /**
     * Called for every message. One that arrives while the window is hidden first triggers
     * onUnreadChanged.
     */
    void onMessageReceived(NewMessageModel message, boolean windowVisible);
}
