/*
 * Immutable event with the connection's elapsed time, which ConnectControl formats as hh:mm:ss.
 */
package app.events;

/**
 * How long the connection has stood, in seconds.
 */
public class DurationEvent {

    private final long seconds;

    public DurationEvent(long seconds) {
        this.seconds = seconds;
    }

    public long getSeconds() {
        return seconds;
    }
}
