/*
 * Static range and comparison helpers that hand each call, with the same arguments, to the
 * RangeHelper method of the same name and return its result unchanged. No logic of their own is
 * added here.
 */
package ranges;

/**
 * Declared abstract, so it cannot be instantiated directly and is used only through its static
 * members.
 */
public abstract class RangeFunctions extends RangeHelper {

    public static int maxOf(final int a, final int b) {
        return RangeHelper.maxOf(a, b);
    }

    public static int minOf(final int a, final int b) {
        return RangeHelper.minOf(a, b);
    }

    public static long maxOfLong(final long a, final long b) {
        return RangeHelper.maxOfLong(a, b);
    }

    public static int coerceIn(int value, final int min, final int max) {
        return RangeHelper.coerceIn(value, min, max);
    }

    public static IntProgression rangeTo(int a, final int b) {
        return RangeHelper.rangeTo(a, b);
    }

    public static IntProgression step(final IntProgression progression, final int step) {
        return RangeHelper.step(progression, step);
    }

    public static IntRange rangeUntil(final int start, final int endExclusive) {
        return RangeHelper.rangeUntil(start, endExclusive);
    }
}
