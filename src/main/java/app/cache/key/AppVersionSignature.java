/*
 * Builds one cache Key per package that reflects the installed app version, so cached entries
 * differ once the version code changes. getSignature checks a shared static map by package name;
 * on a miss it reads PackageInfo, turns it into a version string and wraps that string in an
 * ObjectKey.
 */
package app.cache.key;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.cache.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A helper class for getting a signature for the installed application version.
 */
public abstract class AppVersionSignature {
    /**
     * Shared by all threads and never cleared, so each package's key lasts for the whole process.
     */
    private static final ConcurrentMap signatures = new ConcurrentHashMap<>();

    private static PackageInfo readPackageInfo(Context context) {
        PackageInfo result = null;
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), /*flags=*/ 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(
                    "AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
        }
        return result;
    }

    private static String versionOf(PackageInfo info) {
        // If the lookup failed, a random UUID is used instead; since it gets cached, it stays the
        // same until the process ends.
        return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
    }

    /**
     * Returns a signature for the installed application version, cached per package name.
     *
     * @param context Any context (application or activity) can be used.
     */
    public static Key getSignature(Context context) {
        String packageName = context.getPackageName();
        Key key = (Key) signatures.get(packageName);
        if (key == null) {
            key = createSignature(context);
            // Two threads can both miss and build keys; putIfAbsent keeps the first one stored and
            // the other caller returns it, so every caller sees the same instance.
            Key existingKey =
                    (Key) signatures.putIfAbsent(packageName, key);
            if (existingKey != null) {
                key = existingKey;
            }
        }
        return key;
    }

    private static Key createSignature(Context context) {
        PackageInfo info = readPackageInfo(context);
        String version = versionOf(info);
        return new ObjectKey(version);
    }
}
