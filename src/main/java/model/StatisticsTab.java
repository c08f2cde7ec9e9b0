/*
 * The two tabs of the statistics screen, in declaration order.
 */
package model;

public enum StatisticsTab {
    GRAPH, APPS
}
