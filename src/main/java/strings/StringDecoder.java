/*
 * Turns a numeric id into a string of its decimal digits, so equal ids always give equal strings.
 */
package strings;

/**
 * Stand-in for the app's hidden-string decoder. The real table is not part of this project: every
 * call answers a stable opaque token made from the number alone, never the hidden text.
 */
public final class StringDecoder {

    public static String decode(long id) {
        return String.valueOf(id);
    }
}
