/*
 * Per-type strategy that lets code handle primitive arrays generically, by element size, length
 * and tag.
 */
package guard.pool;

/**
 * Describes one primitive array type: bytes per element, length, allocation and a tag naming its
 * pool.
 */
interface ArrayAdapterInterface {
    int getElementSizeBytes();

    int getLength(Object input);

    Object newArray(int length);

    String getTag();
}
