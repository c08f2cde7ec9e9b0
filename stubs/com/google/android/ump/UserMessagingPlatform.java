/*
 * Stand-in for Google's consent SDK (User Messaging Platform, an ad service, not rebuilt here):
 * one consent state for the process; no form needs showing.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    private static final ConsentInformation consentInformation = new ConsentInformation();

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        // Unlike the SDK, this stub never shows a form and calls the listener at once with a null
        // error.
        listener.onConsentFormDismissed(null);
    }
}
