/*
 * Keeps the data-usage filters in AppStorage by enum name, and the screen state in static fields.
 * The network, direction and time-range setters go through write, which flags detailPending while
 * a detail view is open. setStatisticsTab records whether the tab really changed, for
 * shouldRefresh. getStartTime, getCycleDay and formatHour all derive from the stored time range,
 * so a chart's origin, step and labels stay consistent with one another. init resets the view
 * state and stores GRAPH, so it must run before the screens read the tab.
 */
package app.netusage;

import java.util.Calendar;
import java.util.Locale;

import model.NetworkDirection;
import model.NetworkType;
import model.StatisticsTab;
import model.TimeRange;
import stats.ViewMode;
import util.AppStorage;

/**
 * The data-usage screens' choices: network, direction and time range (kept between visits), the
 * tab, and whether the usage list or one app's detail is in front.
 */
public abstract class NetStatsPrefs {

    private static final String KEY_NETWORK = "net_stats_network";
    private static final String KEY_DIRECTION = "net_stats_direction";
    private static final String KEY_TIME = "net_stats_time";
    private static final String KEY_TAB = "net_stats_tab";

    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    private static ViewMode viewMode = ViewMode.ORIGINAL;
    private static StatisticsTab shownTab = StatisticsTab.GRAPH;
    /**
     * Overwritten by every setStatisticsTab call, so it reflects only the most recent choice.
     */
    private static boolean tabChanged;
    /**
     * Raised by filter writes during DETAIL, and cleared when a detail opens or when init runs.
     */
    private static boolean detailPending;

    /**
     * The usage list opens in front, on the graph tab.
     */
    public static void init() {
        // Only the in-memory state and the tab key are reset; the stored filters survive.
        viewMode = ViewMode.ORIGINAL;
        detailPending = false;
        shownTab = StatisticsTab.GRAPH;
        AppStorage.getInstance().putString(KEY_TAB, shownTab.name());
    }

    private static <E extends Enum<E>> E read(String key, E fallback) {
        String name = AppStorage.getInstance().getString(key);
        // A missing key yields the fallback. A stored name that matches no constant makes
        // Enum.valueOf throw IllegalArgumentException.
        return name == null ? fallback : Enum.valueOf(fallback.getDeclaringClass(), name);
    }

    /**
     * A filter changed while one app's detail is in front also concerns the list behind it.
     */
    private static void write(String key, Enum<?> value) {
        AppStorage.getInstance().putString(key, value.name());
        if (viewMode == ViewMode.DETAIL) {
            detailPending = true;
        }
    }

    public static NetworkType getNetworkType() {
        return read(KEY_NETWORK, NetworkType.ALL);
    }

    public static void setNetworkType(NetworkType type) {
        write(KEY_NETWORK, type);
    }

    public static NetworkDirection getDirection() {
        return read(KEY_DIRECTION, NetworkDirection.ALL);
    }

    public static void setDirection(NetworkDirection direction) {
        write(KEY_DIRECTION, direction);
    }

    public static TimeRange getTimeRange() {
        return read(KEY_TIME, TimeRange.TODAY);
    }

    public static void setTimeRange(TimeRange range) {
        write(KEY_TIME, range);
    }

    public static StatisticsTab getStatsTab() {
        return read(KEY_TAB, StatisticsTab.GRAPH);
    }

    public static void setStatisticsTab(StatisticsTab tab) {
        AppStorage.getInstance().putString(KEY_TAB, tab.name());
        // Compared with the tab last set here, not with the stored one, so choosing the same tab
        // twice clears the flag.
        tabChanged = tab != shownTab;
        shownTab = tab;
    }

    public static ViewMode getViewMode() {
        return viewMode;
    }

    /**
     * Opening a detail starts with nothing pending for the list.
     */
    public static void setViewMode(ViewMode mode) {
        if (mode == ViewMode.DETAIL) {
            detailPending = false;
        }
        viewMode = mode;
    }

    /**
     * Tabs switch only on the usage list.
     */
    public static boolean canSwitchTabs() {
        return viewMode == ViewMode.ORIGINAL;
    }

    /**
     * Whether the last tab choice showed another tab, whose data must be loaded.
     */
    public static boolean shouldRefresh() {
        return tabChanged;
    }

    /**
     * Whether a filter changed on the detail screen since it opened.
     */
    public static boolean isDetailPending() {
        return detailPending;
    }

    /**
     * The start of the chosen time range, in milliseconds.
     */
    public static long getStartTime() {
        // Today's midnight is the base; the rolling ranges ignore it and count back from now.
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        switch (getTimeRange()) {
            case TWENTY_FOUR_HOURS:
                // A rolling window of exactly 24 hours before now, not a calendar day.
                return now - DAY;
            case YESTERDAY:
                // Yesterday's midnight, one day before today's start.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case THIS_WEEK:
                // Moves back to the locale's first day of the week, such as Monday or Sunday,
                // within the current week.
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                break;
            case SEVEN_DAYS:
                return now - 7 * DAY;
            case THIS_MONTH:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case THIRTY_DAYS:
                // 30 * DAY is 2,592,000,000 ms, which is beyond int range; it stays correct
                // because DAY is a long.
                return now - 30 * DAY;
            // TODAY, and any range not listed, uses today's midnight.
            default:
                break;
        }
        return calendar.getTimeInMillis();
    }

    /**
     * The length of one chart step: an hour for ranges of a day, a day for longer ones.
     */
    public static long getCycleDay() {
        // Ranges that fit within about a day step hourly; week and month ranges step daily.
        switch (getTimeRange()) {
            case TODAY:
            case TWENTY_FOUR_HOURS:
            case YESTERDAY:
                return HOUR;
            default:
                return DAY;
        }
    }

    /**
     * The chart label of a step: its hour of day, or its day of month for day steps.
     */
    public static String formatHour(int step) {
        Calendar calendar = Calendar.getInstance();
        // step times a long is computed as a long. Example: step 3 in TODAY gives midnight + 3 h,
        // labelled 03:00.
        calendar.setTimeInMillis(getStartTime() + step * getCycleDay());
        if (getCycleDay() == HOUR) {
            return String.format(Locale.ROOT, "%02d:00", calendar.get(Calendar.HOUR_OF_DAY));
        }
        // Day steps print day/month, adding one because Calendar months are zero-based; for
        // example 5/3 for March 5th.
        return String.format(Locale.ROOT, "%d/%d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * E.g. 512 B, 1.5 KB, 20.0 MB.
     */
    public static String formatBytes(long bytes) {
        // Below 1024, the count is printed as a whole number of bytes.
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        // Starts at -1 so the first division lands on KB: 1536 divides once to 1.5 with unit 0,
        // printing 1.5 KB.
        int unit = -1;
        // The loop stops at TB, so larger amounts show as thousands of TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", value, units[unit]);
    }
}
