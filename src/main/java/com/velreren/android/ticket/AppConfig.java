package com.velreren.android.ticket;

/**
 * The app's run-time settings and session state, one static field each. The base URLs are what
 * the network layer reads: a start command or test points them at another server by setting them.
 */
public class AppConfig {

    /** Logging and the test-server switch. */
    public static boolean debugMode = false;

    /** The production ticket server. */
    public static String baseUrl = "";

    /** The ticket server in use: baseUrl, or a test server in debug mode. */
    public static String serverUrl = "";

    /** The YC API server that goes with serverUrl. */
    public static String ycApiUrl = "";

    /** Time of the app's first start in this process, in ms; 0 until set. */
    public static long lastLocationTime = 0L;

    /** The movie or show id of the page the user came through last, sent with pingbacks. */
    public static String sessionToken = "";

    /** Package of the app that opened this one through a link, for the back-to-it button. */
    public static String lastVideoId = "";

    /** When set, the new-user gift after a login shows as a dialog on the top page. */
    public static boolean firstLaunch = false;

    /** 1 while a chat comment page is open. */
    public static int sessionCount = 0;

    /** Set once the main activity has started. */
    public static boolean mainActivityReady = false;
}
