/*
 * Single-method callback through which ad code reports whether an ad was displayed.
 */
package adsupport;

/**
 * Told whether an ad was shown; called once per request.
 */
public interface AdShowCallback {
    void onResult(boolean shown);
}
