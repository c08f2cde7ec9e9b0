/*
 * Stand-in for the app store's in-app update service (a store service, not rebuilt here): it always
 * answers that no update is available.
 */
package com.google.android.play.core.install.model;

/**
 * Whether an update is available for the app.
 */
public final class UpdateAvailability {

    /**
     * The library also defines UNKNOWN.
     */
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
    public static final int DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS = 3;

    private UpdateAvailability() {
    }
}
