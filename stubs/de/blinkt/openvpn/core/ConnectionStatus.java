/*
 * Stand-in for the VPN engine (a device-level host, not rebuilt here): the levels a connection
 * passes through.
 */
package de.blinkt.openvpn.core;

/**
 * The library defines further levels.
 */
public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_VPNPAUSED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_STARTING,
    LEVEL_DISCONNECTING,
    LEVEL_AUTH_FAILED
}
