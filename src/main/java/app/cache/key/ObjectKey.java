/*
 * Wraps a non-null value as a cache Key whose equality and hash come from that value and whose
 * digest bytes are its toString text in Key.CHARSET.
 */
package app.cache.key;

import app.cache.Key;

import java.security.MessageDigest;

import app.util.Preconditions;

public final class ObjectKey implements Key {
    private final Object value;

    public ObjectKey(Object object) {
        value = Preconditions.checkNotNull(object);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            // Equal only to another ObjectKey whose value is equal.
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(value.toString().getBytes(Key.CHARSET));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + value + '}';
    }
}
