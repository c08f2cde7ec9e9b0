/*
 * Stand-in for the app store's in-app update service (a store service, not rebuilt here): it always
 * answers that no update is available.
 */
package com.google.android.play.core.install.model;

/**
 * The kinds of update flow.
 */
public final class AppUpdateType {

    /**
     * The library also defines FLEXIBLE.
     */
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
