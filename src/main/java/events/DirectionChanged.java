package events;

/**
 * Posted when the user changes the data-usage filter or tab; the new value is in NetStatsPrefs.
 */
public class DirectionChanged {
}
