/*
 * Names the two screens of app usage stats that can be in front.
 */
package stats;

/**
 * ORIGINAL while the usage list is in front, DETAIL while one app's usage is.
 */
public enum ViewMode {
    ORIGINAL, DETAIL
}
