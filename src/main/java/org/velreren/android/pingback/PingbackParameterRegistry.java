/*
 * Process-wide singleton that maps urls to parameter appenders, keyed by the path that stripUrl
 * computes. A default appender is kept under EMPTY_KEY and is used when a url's path has no
 * registration of its own. A network-security appender and a default url are held alongside.
 * getDefaultPingbackUrl throws in debug builds when no default url was registered; otherwise it
 * falls back to a built-in one.
 */
package org.velreren.android.pingback;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.params.PingbackParameterAppender;

/**
 * This registry holds pingback provided parameters.
 * <p>
 * There are 2 kinds of parameters: Network, Common.
 *
 * @see org.velreren.android.pingback.context.PingbackContext
 */
public class PingbackParameterRegistry {
    private static volatile PingbackParameterRegistry mInstance;
    private final static String EMPTY_KEY = "";
    /**
     * Keyed by stripped path, so urls that differ only in scheme, host or query share one
     * appender.
     */
    private final Map<String, PingbackParameterAppender> mRegistry = new HashMap<>(4);

    private PingbackParameterAppender mNetworkSecurityParameterAppender;
    private String mDefaultPingbackUrl = null;

    public static PingbackParameterRegistry getInstance() {
        if (mInstance == null) {
            synchronized (PingbackParameterRegistry.class) {
                if (mInstance == null) {
                    mInstance = new PingbackParameterRegistry();
                }
            }
        }
        return mInstance;
    }

    public void registerDefaultUrl(String defaultPingbackUrl) {
        mDefaultPingbackUrl = defaultPingbackUrl;
    }

    public void registerDefaultCommonParameterAppender(PingbackParameterAppender appender) {
        mRegistry.put(EMPTY_KEY, appender);
    }

    public void registerCommonParameterAppender(String url, PingbackParameterAppender appender) {
        if (!TextUtils.isEmpty(url) && appender != null) {
            // Empty urls and null appenders are ignored; a later registration for the same path
            // replaces the earlier one.
            mRegistry.put(stripUrl(url), appender);
        }
    }

    public void registerNetworkSecurityParameterAppender(PingbackParameterAppender appender) {
        mNetworkSecurityParameterAppender = appender;
    }

    public PingbackParameterAppender getNetworkSecurityParameterAppender() {
        return mNetworkSecurityParameterAppender;
    }

    /**
     * Also removes the default appender, but keeps the network-security appender and the default
     * url.
     */
    public void clear() {
        mRegistry.clear();
    }

    PingbackParameterAppender getCommonParameter(String url) {
        String path = stripUrl(url);
        String key = TextUtils.isEmpty(path) || !mRegistry.containsKey(path) ? EMPTY_KEY : path;
        return mRegistry.get(key);
    }

    String getDefaultPingbackUrl() {
        if (TextUtils.isEmpty(mDefaultPingbackUrl)) {
            if (PingbackLog.isDebug()) {
                throw new RuntimeException("Pingback Default url not set!");
            } else {
                mDefaultPingbackUrl = "http://pingback.example/v5/alt/act";
            }
        }
        return mDefaultPingbackUrl;
    }

    /**
     * Returns the path part of the url (without scheme, host and query), or "/" if there is none.
     */
    String stripUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return EMPTY_KEY;
        }

        int protocolIndex = url.indexOf("://");
        int cutUntil = (protocolIndex < 0) ? 0 : protocolIndex + "://".length();
        int length = url.length();
        int firstSlash = url.indexOf('/', cutUntil);
        if (firstSlash < 0) {
            return String.valueOf('/');
        }

        int indexOfQuestionMark = url.indexOf('?', cutUntil);
        if (indexOfQuestionMark < 0) {
            indexOfQuestionMark = length;
        }

        if (firstSlash == length - 1) {
            return String.valueOf('/');
        }

        if (indexOfQuestionMark <= firstSlash + 1) {
            return String.valueOf('/');
        }

        return url.substring(firstSlash, indexOfQuestionMark);
    }

}
