/*
 * Yields ints from first toward last in fixed steps, with last included, for example first 1, last
 * 7, step 3 gives 1, 4, 7. It stops only when a value equals last, so last must be reachable from
 * first in whole steps.
 */
package ranges;

import java.util.NoSuchElementException;

import collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int end;
    private boolean hasNext;
    private int next;

    public IntProgressionIterator(final int first, final int last, final int step) {
        this.step = step;
        this.end = last;
        boolean bl = true;
        // The progression is empty when the step is positive and first is past last, or the step
        // is not positive and first is below last. In that case hasNext starts false and nextInt
        // throws at once.
        if (step > 0 ? first > last : first < last) {
            bl = false;
        }
        this.hasNext = bl;
        this.next = this.hasNext ? first : last;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Reaching last clears hasNext instead of stepping past it. So 7 in the example above is
        // returned once, and the next call throws.
        if (value == this.end) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }

            this.hasNext = false;
        } else {
            this.next += this.step;
        }

        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
