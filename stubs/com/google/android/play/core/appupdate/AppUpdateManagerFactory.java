/*
 * Stand-in for the app store's in-app update service (a store service, not rebuilt here): it always
 * answers that no update is available.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        // The context is not used in this stub.
        return new AppUpdateManager();
    }
}
