/*
 * Byte-array adapter: reports one byte per element, reads byte[] lengths, allocates new byte[]
 * arrays and supplies a fixed tag string.
 */
package guard.pool;

public final class ByteArrayAdapter implements ArrayAdapterInterface {

    @Override
    public int getElementSizeBytes() {
        return 1;
    }

    @Override
    public int getLength(Object input) {
        byte[] bArray = (byte[]) input;
        return getByteArrayLength(bArray);
    }

    /**
     * Unboxed helper that getLength calls after casting.
     */
    public int getByteArrayLength(byte[] bArray) {
        return bArray.length;
    }

    @Override
    public byte[] newArray(int length) {
        return new byte[length];
    }

    @Override
    public String getTag() {
        return "ByteArrayPool";
    }
}
