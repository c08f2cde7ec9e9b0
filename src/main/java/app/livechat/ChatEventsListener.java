package app.livechat;

public interface ChatEventsListener {
    void onUnreadChanged(int count);

    /**
     * Called for both directions. Incoming messages first trigger onUnreadChanged.
     */
    void onMessageReceived(p3.a_2 message, boolean isOutgoing);
}
