/*
 * Singleton that builds a fresh Bundle of chat account settings under the three public keys on
 * every call.
 */
package app.util;

import android.os.Bundle;

import config.AppConfig;

/**
 * The live chat account the app's chat window opens with.
 */
public class LiveChatConfig {

    public static final String KEY_LICENSE = "license";
    public static final String KEY_GROUP = "group";
    public static final String KEY_EMAIL = "email";

    private static final LiveChatConfig instance = new LiveChatConfig();

    public static LiveChatConfig getInstance() {
        return instance;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LICENSE, "YOUR_LICENSE_NUMBER");
        bundle.putString(KEY_GROUP, "");
        // The email comes from AppConfig.APP_NAME, which is used both before the @ and as the
        // domain name ahead of .com.
        bundle.putString(KEY_EMAIL, AppConfig.APP_NAME + "@" + AppConfig.APP_NAME + ".com");
        return bundle;
    }
}
