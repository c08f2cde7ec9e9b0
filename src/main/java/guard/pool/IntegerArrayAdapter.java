/*
 * Int-array adapter: reports four bytes per element, reads int[] lengths, allocates new int[]
 * arrays and supplies a fixed tag string.
 */
package guard.pool;

public final class IntegerArrayAdapter implements ArrayAdapterInterface {

    @Override
    public int getElementSizeBytes() {
        return 4;
    }

    @Override
    public int getLength(Object input) {
        int[] bArray = (int[]) input;
        return getIntArrayLength(bArray);
    }

    /**
     * Unboxed helper that getLength calls after casting.
     */
    public int getIntArrayLength(int[] bArray) {
        return bArray.length;
    }

    @Override
    public int[] newArray(int length) {
        return new int[length];
    }

    @Override
    public String getTag() {
        return "IntegerArrayPool";
    }
}
