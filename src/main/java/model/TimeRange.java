/*
 * Filter choices for the reporting period, one for each spinner entry.
 */
package model;

/**
 * In the order of the time spinner.
 */
public enum TimeRange {
    TODAY, TWENTY_FOUR_HOURS, YESTERDAY, THIS_WEEK, SEVEN_DAYS, THIS_MONTH, THIRTY_DAYS
}
