/*
 * Stand-in for the VPN engine (a device-level host, not rebuilt here): the state of the one
 * connection of the process. No level means not connected.
 */
package de.blinkt.openvpn.core;

public class VpnStatus {

    static ConnectionStatus level;

    /**
     * The VPN is on: connecting or connected.
     */
    public static boolean isVPNActive() {
        return level != null;
    }

    /**
     * A connection is being made or stands.
     */
    public static boolean isConnectingOrConnected() {
        // Uses the same test as isVPNActive in this stub: any level that is set counts.
        return level != null;
    }

    public static boolean isConnected() {
        return level == ConnectionStatus.LEVEL_CONNECTED;
    }
}
