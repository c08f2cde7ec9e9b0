/*
 * Returns a new random UUID string, 36 characters long, on every call.
 */
package app.util;

import java.util.UUID;

public abstract class TokenUtils {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
