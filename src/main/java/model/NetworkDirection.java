/*
 * Filter choices for traffic direction, one for each spinner entry.
 */
package model;

/**
 * In the order of the direction spinner.
 */
public enum NetworkDirection {
    ALL, Received, Transmitted
}
