/*
 * Holds app-wide constants read by other classes such as LiveChatConfig.
 */
package config;

public abstract class AppConfig {

    /**
     * The app's name in support mail and chat.
     */
    public static final String APP_NAME = "vpn";
}
