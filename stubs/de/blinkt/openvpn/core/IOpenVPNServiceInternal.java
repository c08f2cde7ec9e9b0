/*
 * Stand-in for the VPN engine (a device-level host, not rebuilt here): the service's control
 * interface, handed to clients that bind the service in this process.
 */
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface IOpenVPNServiceInternal {

    /**
     * Stops the connection.
     */
    boolean stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {

        public static IOpenVPNServiceInternal asInterface(IBinder binder) {
            // A plain cast, unlike AIDL's proxy: only a binder from this process works.
            return (IOpenVPNServiceInternal) binder;
        }
    }
}
