/*
 * Three-way comparisons of doubles and longs that return -1, 0 or 1, with NaN ordered below every
 * other value.
 */
package app.math;

public abstract class NumericCompare {
    public static int compareDoubleToLong(double doubleValue, long longValue) {
        if (Double.isNaN(doubleValue)) {
            return -1;
        }

        if (doubleValue < Long.MIN_VALUE) {
            return -1;
        }
        // (double) Long.MAX_VALUE rounds up to 2^63, so any double reaching it is larger than
        // every long.
        if (doubleValue >= Long.MAX_VALUE) {
            return 1;
        }

        // Truncation toward zero settles most cases, and a tie falls to the doubles: 2.5 vs 2
        // truncates to 2, ties, and then 2.5 > 2.0 gives 1.
        int result = compareLongs(((long) doubleValue), longValue);
        if (result != 0) {
            return result;
        }

        return compareDoubles(doubleValue, (double) longValue);
    }

    public static int compareDoubles(double x, double y) {
        if (x < y) {
            return -1;
        }
        if (x > y) {
            return 1;
        }
        if (x == y) {
            return 0;
        }
        if (!Double.isNaN(y)) {
            return -1;
        }
        if (!Double.isNaN(x)) {
            return 1;
        }
        return 0;
    }

    public static int compareLongs(long x, long y) {
        return (x < y) ? -1 : ((x > y) ? 1 : 0);
    }
}
