/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): the error every load answers.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }

    /**
     * Answers a load later on the main thread, as a network round trip would, with "no fill".
     */
    public static void answerNoFill(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * Unlike the library's load errors, which also carry a code and a domain, this one holds only
     * a message.
     */
    public static LoadAdError noFill() {
        return new LoadAdError("No fill.");
    }
}
