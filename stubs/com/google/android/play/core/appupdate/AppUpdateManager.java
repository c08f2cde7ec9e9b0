/*
 * Stand-in for the app store's in-app update service (a store service, not rebuilt here): it always
 * answers that no update is available.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

public class AppUpdateManager {

    public interface OnSuccessListener {
        void onSuccess(AppUpdateInfo info);
    }

    /**
     * The pending answer about an update.
     */
    public static class UpdateInfoTask {

        public UpdateInfoTask addOnSuccessListener(OnSuccessListener listener) {
            // Each listener gets its own answer, posted to the main thread; there is no failure
            // path here.
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(new AppUpdateInfo()));
            return this;
        }
    }

    public UpdateInfoTask getAppUpdateInfo() {
        return new UpdateInfoTask();
    }

    /**
     * Never starts a flow: there is never an update to install.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        return false;
    }
}
