/*
 * Stand-in for the VPN engine (a device-level host, not rebuilt here): the service's control
 * interface, handed to clients that bind the service in this process.
 */
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface f_2 {

    /**
     * Stops the connection.
     */
    boolean a(boolean replaceConnection) throws RemoteException;

    abstract class a_2 extends Binder implements f_2 {

        public static f_2 d(IBinder binder) {
            return (f_2) binder;
        }
    }
}
