/*
 * Stand-in for the app store's in-app update service (a store service, not rebuilt here): it always
 * answers that no update is available.
 */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

    /**
     * 1: no update available.
     */
    public int getUpdateAvailability() {
        return 1;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return false;
    }
}
