/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): an ad error with its message.
 */
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    /**
     * Takes only a message, while the SDK's AdError also carries a code and a domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
