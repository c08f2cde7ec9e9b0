/*
 * Stand-in for the VPN engine (a device-level host, not rebuilt here). Started with a server, it
 * reports "starting", connects a second later and then reports the connection's duration and the
 * device's traffic speed every second, in the broadcasts the home screen registers for. It opens
 * no tunnel.
 */
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import strings.StringDecoder;

public class OpenVPNService extends Service {

    public static final String EXTRA_SERVER_ADDRESS = "de.blinkt.openvpn.SERVER_ADDRESS";

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static long connectedAt;
    private static long lastRx;
    private static long lastTx;

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            stopConnection();
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a start that carries a server address begins a connection; a new start cancels any
        // pending connect or report, so only one report loop runs.
        if (intent != null && intent.getStringExtra(EXTRA_SERVER_ADDRESS) != null) {
            handler.removeCallbacksAndMessages(null);
            setLevel(ConnectionStatus.LEVEL_STARTING);
            handler.postDelayed(this::connected, 1000);
        }
        return START_NOT_STICKY;
    }

    private void connected() {
        setLevel(ConnectionStatus.LEVEL_CONNECTED);
        connectedAt = SystemClock.elapsedRealtime();
        lastRx = TrafficStats.getTotalRxBytes();
        lastTx = TrafficStats.getTotalTxBytes();
        handler.postDelayed(this::report, 1000);
    }

    private void report() {
        Intent duration = new Intent(StringDecoder.decode(-2443429608405L));
        duration.putExtra(StringDecoder.decode(-2099832224725L), (SystemClock.elapsedRealtime() - connectedAt) / 1000);
        sendBroadcast(duration);
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        Intent speed = new Intent(StringDecoder.decode(-2585163529173L));
        // Counts the whole device's traffic, not a tunnel's; if a counter drops, the speed is zero
        // rather than negative.
        speed.putExtra(StringDecoder.decode(-2121307061205L), Math.max(0, rx - lastRx));
        speed.putExtra(StringDecoder.decode(-2134191963093L), Math.max(0, tx - lastTx));
        sendBroadcast(speed);
        lastRx = rx;
        lastTx = tx;
        handler.postDelayed(this::report, 1000);
    }

    private void stopConnection() {
        handler.removeCallbacksAndMessages(null);
        // A second stop finds no level, so no disconnecting broadcast is sent.
        if (VpnStatus.level != null) {
            setLevel(ConnectionStatus.LEVEL_DISCONNECTING);
            VpnStatus.level = null;
        }
        stopSelf();
    }

    private void setLevel(ConnectionStatus level) {
        VpnStatus.level = level;
        Intent status = new Intent(StringDecoder.decode(-2305990654933L));
        status.putExtra(StringDecoder.decode(-2069767453653L), level.name());
        sendBroadcast(status);
    }
}
