/*
 * States between which the home screen switches its connection display.
 */
package app.state;

/**
 * The connection as the home screen shows it. PRECONNECTING is the moment between a connect tap
 * and the engine's first report.
 */
public enum ConnectionState {
    CONNECTED, CONNECTING, DISCONNECTED, PRECONNECTING
}
