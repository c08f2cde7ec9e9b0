/*
 * Wraps the UMP consent state in a process-wide singleton. getInstance builds it once,
 * gatherConsent refreshes the consent info and, on success, lets UMP load and show a form only if
 * one is required, and canRequestAds and shouldLoad then read the resulting state. Gather consent
 * first, because shouldLoad only reflects the most recently completed update.
 */
package adsupport;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The user's ad consent: gathered once through the consent form, and asked before any ad load.
 */
public class AdStateTracker {

    /**
     * Shared by every caller; created lazily under the class lock in getInstance.
     */
    private static AdStateTracker instance;

    private final ConsentInformation consentInformation;

    public interface OnConsentGatheringCompleteListener {
        /**
         * error is null when consent was gathered.
         */
        void consentGatheringComplete(FormError error);
    }

    private AdStateTracker(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static synchronized AdStateTracker getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the singleton never holds on to an activity.
            instance = new AdStateTracker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Updates the consent state and shows the consent form when one is required.
     */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        // The update's error callback and the form's completion both end in the same listener, so
        // it runs once either way, with a null error only when both steps succeeded.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * Ads load automatically only with consent.
     */
    public boolean shouldLoad() {
        return canRequestAds();
    }
}
