package app.cache.key;

import android.content.Context;
import android.content.res.Configuration;

import app.cache.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.util.HashUtil;

/**
 * A {@link Key} for including {@link android.content.res.Configuration#UI_MODE_NIGHT_MASK} as well
 * as all the signature information included in {@link AppVersionSignature}.
 */
public final class UiModeKey implements Key {
    private final int uiMode;
    private final Key key;

    private UiModeKey(int uiMode, Key key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    /**
     * Return a key that will include the {@link android.content.res.Configuration#UI_MODE_NIGHT_MASK}
     * as well as the version information contained in
     * {@link AppVersionSignature#getSignature(Context)}.
     */
    public static Key forContext(Context context) {
        Key key = AppVersionSignature.getSignature(context);
        // Masking keeps only the night-mode bits, so other uiMode changes do not produce a
        // different key.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeKey(uiMode, key);
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // The digest takes the wrapped key first, then uiMode as 4 big-endian bytes. This order
        // must stay fixed or existing digests stop matching.
        key.updateDigest(messageDigest);

        messageDigest.update(
                ByteBuffer.allocate(Integer.SIZE / Byte.SIZE)
                        .putInt(uiMode)
                        .array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeKey) {
            UiModeKey other = (UiModeKey) o;
            // equals and hashCode both use key and uiMode, which keeps them consistent.
            return uiMode == other.uiMode && key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtil.hash(key, uiMode);
    }
}
