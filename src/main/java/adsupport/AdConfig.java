/*
 * Holds one global switch that ad-loading code reads to decide whether to use test units.
 */
package adsupport;

public abstract class AdConfig {

    /**
     * Debug builds request the ad networks' test units.
     */
    public static boolean debug = false;
}
