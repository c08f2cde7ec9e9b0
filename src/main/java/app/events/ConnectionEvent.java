/*
 * Immutable event that pairs a ConnectionState with an optional message. A null state marks a
 * message-only event, which state-driven listeners such as ConnectControl skip.
 */
package app.events;

import app.state.ConnectionState;

/**
 * The connection reached a state; message is what to tell the user, or null.
 */
public class ConnectionEvent {

    private final ConnectionState state;
    private final String message;

    public ConnectionEvent(ConnectionState state, String message) {
        this.state = state;
        this.message = message;
    }

    public ConnectionState getState() {
        return state;
    }

    /**
     * Whether the event reports a state, not only a message.
     */
    public boolean isStateChange() {
        return state != null;
    }
}
