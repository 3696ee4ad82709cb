/*
 * Holds reporting configuration and identifiers for the statistics module. getSources picks the
 * active list of report targets, and the provider getters return null when no provider is set. The
 * session helpers create a session id lazily and keep copies of it, and of its stored companion
 * value, under optional per-key slots in CacheStorage.SessionStorage.
 */
package com.iqiyi.statistics.report;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.analytics.Provider;
import com.iqiyi.e.statistics.ReportConfig;
import com.iqiyi.e.statistics.ReportParam;
import com.iqiyi.statistics.util.CacheStorage;
import com.iqiyi.statistics.util.RandomIds;

import java.util.Collections;
import java.util.List;

public class StatConfig {
    /**
     * Highest-priority source list. When it is null, fallbackSources and then DEFAULT_SOURCES are
     * used.
     */
    private static volatile List<ReportConfig> overrideSources;
    private static volatile List<ReportConfig> fallbackSources;

    private static Provider<String> deviceIdProvider;
    private static Provider<String> userIdProvider;
    private static Provider<String> hostIdProvider;
    private static Provider<String> appVersionProvider;
    private static Provider<String> channelProvider;
    private static Provider<String> uuidProvider;
    private static Provider<ReportParam> locationProvider;
    private static boolean debugEnabled;

    /**
     * Fallback target used when neither source list is set.
     */
    public static final List<ReportConfig> DEFAULT_SOURCES = Collections.singletonList(
            new ReportConfig("mojing", true, "http://msg.analytics.example/v5/bi/opendata",
                    Collections.<String>emptySet(),
                    Collections.<String>emptySet(),
                    Collections.<String>emptySet()));

    public static List<ReportConfig> getSources() {
        if (overrideSources != null) {
            return overrideSources;
        }
        if (fallbackSources != null) {
            return fallbackSources;
        }
        return DEFAULT_SOURCES;
    }

    public static String getAppVersion() {
        return appVersionProvider != null ? appVersionProvider.get() : null;
    }

    public static String getChannel() {
        return channelProvider != null ? channelProvider.get() : null;
    }

    public static String getUuid() {
        return uuidProvider != null ? uuidProvider.get() : null;
    }

    public static String getDeviceId() {
        return deviceIdProvider != null ? deviceIdProvider.get() : null;
    }

    public static String getUserId() {
        return userIdProvider != null ? userIdProvider.get() : null;
    }

    public static String getHostId() {
        return hostIdProvider != null ? hostIdProvider.get() : null;
    }

    public static ReportParam getLocation() {
        return locationProvider != null ? locationProvider.get() : null;
    }

    /**
     * Delegates to CacheStorage.ConfigStorage.isOnlyWifi, passing debugEnabled as its second
     * argument.
     */
    public static boolean isEnabled(Context context) {
        return CacheStorage.ConfigStorage.isOnlyWifi(context, debugEnabled);
    }

    /**
     * Builds the id from two base-36 parts: the random value plus the current time, then the
     * random value alone. For example, random 1 and time 35 give 10 followed by 1, so 101. The id
     * and the time used are both stored under the empty key, so later calls reuse them.
     */
    private static String generateSessionId(Context context) {
        long random = RandomIds.generateRandomId(12);
        long timestamp = System.currentTimeMillis();
        // base-36 of (random + now) followed by base-36 of the random part
        String sessionId = Long.toString(random + timestamp, 36) + Long.toString(random, 36);
        saveId(context, "", sessionId);
        saveTimestamp(context, "", Long.toString(timestamp));
        return sessionId;
    }

    /**
     * Creates and stores a new session id only when none is stored under the empty key.
     */
    public static String getSessionId(Context context) {
        String sessionId = CacheStorage.SessionStorage.getSessionId(context, "");
        return TextUtils.isEmpty(sessionId) ? generateSessionId(context) : sessionId;
    }

    public static String getStoredSessionId(Context context) {
        return CacheStorage.SessionStorage.getSessionIdTime(context, "");
    }

    /**
     * With a key, returns that key's stored time value. When the key has none, it falls back to
     * the global value from getStoredSessionId. The result is written back to the key's slot, so
     * the key keeps the copied value afterwards.
     */
    public static String getSessionIdFor(Context context, String key) {
        String sessionId;
        if (TextUtils.isEmpty(key)) {
            sessionId = getStoredSessionId(context);
        } else {
            sessionId = CacheStorage.SessionStorage.getSessionIdTime(context, key);
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = getStoredSessionId(context);
            }
            saveTimestamp(context, key, sessionId);
        }
        return sessionId;
    }

    /**
     * Same pattern for the id: an empty key returns the global session id. A key without its own
     * id copies the global one and saves it under that key, creating the global id first if
     * needed.
     */
    public static String getDeviceIdFor(Context context, String key) {
        String deviceId;
        if (TextUtils.isEmpty(key)) {
            deviceId = getSessionId(context);
        } else {
            deviceId = CacheStorage.SessionStorage.getSessionId(context, key);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getSessionId(context);
            }
            saveId(context, key, deviceId);
        }
        return deviceId;
    }

    private static void saveId(Context context, String key, String value) {
        CacheStorage.SessionStorage.saveSessionId(context, value, key);
    }

    private static void saveTimestamp(Context context, String key, String value) {
        CacheStorage.SessionStorage.saveSessionIdTime(context, value, key);
    }

    /**
     * Inserts the host into a fixed endpoint template and appends the current time in milliseconds
     * as the ts query value.
     */
    public static String buildEndpointUrl(String host) {
        return "https://v14-" + host + ".z.irs01.com?p=v14&ts=" + System.currentTimeMillis();
    }
}
