/*
 * Writes ad-related messages to the Android debug log under the caller's tag.
 */
package adsupport;

import android.util.Log;

public abstract class AdLog {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
