/*
 * Stores the application context in a static field that initialize fills and getAppContext
 * returns; a call made before initialize returns null.
 */
package app.sdk;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own.
 */
public abstract class SdkInitializer {

    private static Context appContext;

    public static void initialize(Application application) {
        appContext = application.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
