/*
 * Filter choices for the network kind, one for each spinner entry.
 */
package model;

/**
 * In the order of the network spinner.
 */
public enum NetworkType {
    ALL, WIFI, MOBILE
}
