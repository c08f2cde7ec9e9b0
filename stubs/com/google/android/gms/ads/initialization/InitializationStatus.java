/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here).
 */
package com.google.android.gms.ads.initialization;

/**
 * Unlike the SDK's status, this one carries no adapter statuses.
 */
public class InitializationStatus {
}
