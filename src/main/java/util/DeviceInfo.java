/*
 * Reads device, system and network facts that callers send or check. Some methods use the
 * application context from SdkInitializer, others the context passed in.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.sdk.SdkInitializer;

public abstract class DeviceInfo {

    public static String getDeviceId() {
        // The secure settings' Android id of this device.
        return Settings.Secure.getString(SdkInitializer.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // The version code from the app's own package info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The name of the mobile network operator; empty without one.
     */
    public static String getIspName() {
        // Uses the application context from SdkInitializer rather than a passed context.
        TelephonyManager telephony = SdkInitializer.getAppContext().getSystemService(TelephonyManager.class);
        // With no telephony service the name is empty rather than null.
        return telephony == null ? "" : telephony.getNetworkOperatorName();
    }

    /**
     * The carrier of the SIM, or -1 (unknown) without one.
     */
    public static int getCarrierId(Context context) {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        // getSimCarrierId exists only from Android P, so earlier versions and missing telephony
        // both report the unknown carrier id.
        if (telephony == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return TelephonyManager.UNKNOWN_CARRIER_ID;
        }
        return telephony.getSimCarrierId();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // A missing connectivity service is treated like having no active network.
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // True only when an active network exists and is connected.
        return network != null && network.isConnected();
    }
}
