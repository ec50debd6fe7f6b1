/*
 * Mutable global strings copied into each signed request's URL and JSON.
 */
package app.net;

public final class AppConfig {
    public static String channel = "";
    public static String appVersion = "";
}
