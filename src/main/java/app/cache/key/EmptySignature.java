package app.cache.key;

import app.cache.Key;

import java.security.MessageDigest;

/**
 * A {@link Key} that does nothing when passed a digest.
 */
public final class EmptySignature implements Key {
    /**
     * Single shared instance. It adds nothing to a digest, so a composite key's digest depends on
     * its other parts alone.
     */
    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature() {
        // Do nothing.
    }

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
