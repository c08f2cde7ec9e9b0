/*
 * Stand-in for the app store's in-app update service (a store service, not rebuilt here): it always
 * answers that no update is available.
 */
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {

    public int getUpdateAvailability() {
        // Always reports no update in this stub, unlike the store service.
        return UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return false;
    }
}
