/*
 * Kinds of home screen request, one for each control the user can act on.
 */
package app.state;

/**
 * What the user asked for on the home screen: connect or disconnect, or choose a server.
 */
public enum ActionType {
    CONNECT, SERVER
}
