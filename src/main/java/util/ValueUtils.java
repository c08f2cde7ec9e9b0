/*
 * Tests whether a value holds nothing, for callers that get values of mixed types.
 */
package util;

import java.util.Collection;
import java.util.Map;

public abstract class ValueUtils {

    /**
     * True for null, an empty collection, an empty map and an empty string.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Collection) {
            return ((Collection) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map) value).isEmpty();
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        // Any other type counts as not empty, including an empty array or a zero number.
        return false;
    }
}
