/*
 * Persists and restores the user's last chosen playback rate in shared preferences. It keeps
 * separate slots for playerType 2 (feed) and for every other type, and within each a slot for
 * metered mobile and one for other networks. Saving and reading pick the slot by the same rule: a
 * mobile network with isMobileFlowAvailable false selects the data key, anything else selects the
 * wifi key. Reads fall back to a per-slot default definition preference and finally to rate 4 when
 * nothing has been stored.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;

import com.velreren.baselib.net.NetworkInfoUtils;

import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.util.NetworkUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class QYPlayerRateUtils {
    /**
     * Preferences are stored under the string value, not the constant name; the two DATA constants
     * hold text that differs from their names, and changing any value orphans rates already saved
     * under the old key.
     */
    public static final String USER_WIFI_CURRENT_RATE_TYPE = "USER_WIFI_CURRENT_RATE_TYPE";
    public static final String USER_DATA_CURRENT_RATE_TYPE = "USER_DATA_CURRENT_DATA_RATE_TYPE";
    public static final String FEED_USER_DATA_CURRENT_RATE_TYPE = "FEED_USER_DATA_CURRENT_DATA_RATE_TYPE";
    public static final String FEED_USER_WIFI_CURRENT_RATE_TYPE = "FEED_USER_WIFI_CURRENT_RATE_TYPE";

    /**
     * 保存本地上次选择的码率
     */
    public static void saveCurrentRateType(final Context context, final int playerType, final PlayerRate playerRate) {
        // Only playerType 2 routes to the feed slots; every other value, including 0 or negative
        // numbers, uses the normal slots.
        if (playerType == 2) {
            saveFeedPlayerRateType(context, playerRate);
        } else {
            saveNormalPlayerRateType(context, playerRate);
        }
    }

    private static void saveNormalPlayerRateType(Context context, PlayerRate playerRate) {
        String key;
        boolean isMobile = NetworkUtils.isMobileNetwork(NetworkInfoUtils.getNetworkStatus(context));
        boolean mobileFlow = VideoTrafficUtil.getInstance().isMobileFlowAvailable();

        // Only a mobile network without isMobileFlowAvailable saves to the data key; every status
        // that isMobileNetwork rejects, and mobile with flow available, saves to the wifi key.
        if (isMobile && !mobileFlow) {
            key = USER_DATA_CURRENT_RATE_TYPE;
        } else {
            key = USER_WIFI_CURRENT_RATE_TYPE;
        }
        SharedPreferencesFactory.set(context, key, playerRate.getRate(), true);
    }

    private static void saveFeedPlayerRateType(Context context, PlayerRate playerRate) {
        String key;
        boolean isMobile = NetworkUtils.isMobileNetwork(NetworkInfoUtils.getNetworkStatus(context));
        boolean mobileFlow = VideoTrafficUtil.getInstance().isMobileFlowAvailable();

        if (isMobile && !mobileFlow) {
            key = FEED_USER_DATA_CURRENT_RATE_TYPE;
        } else {
            key = FEED_USER_WIFI_CURRENT_RATE_TYPE;
        }
        SharedPreferencesFactory.set(context, key, playerRate.getRate(), true);
    }

    public static int getSavedCodeRate(final Context context, final int playerType) {
        // 4 is the rate returned for a null context and is also the last-resort default in both
        // lookups below.
        int savedCodeRate = 4;

        if (context == null) {
            return savedCodeRate;
        }
        if (playerType == 2) {
            savedCodeRate = getFeedPlayerSavedRate(context);
        } else {
            savedCodeRate = getNormalPlayerSavedRate(context);
        }
        return savedCodeRate;
    }

    private static int getNormalPlayerSavedRate(Context context) {
        boolean mobile;
        boolean mobileFlow;
        int defaultRate;
        mobile = NetworkUtils.isMobileNetwork(NetworkInfoUtils.getNetworkStatus(context));
        if (mobile) {
            // isMobileFlowAvailable is only consulted on a mobile network; off mobile it is forced
            // false, which gives the same key choice as the save path.
            mobileFlow = VideoTrafficUtil.getInstance().isMobileFlowAvailable();
        } else {
            mobileFlow = false;
        }
        String tag = (mobile && !mobileFlow) ? USER_DATA_CURRENT_RATE_TYPE : USER_WIFI_CURRENT_RATE_TYPE;
        // -1 means nothing was saved. Example: on mobile with isMobileFlowAvailable false and no
        // saved value, the lookup moves to default_definition_data, and if that is also absent the
        // result is 4.
        int userSavedRate = SharedPreferencesFactory.get(context, tag, -1);
        if (userSavedRate == -1) {
            String definTag;
            if (mobile && !mobileFlow) {
                definTag = "default_definition_data";
            } else {
                definTag = "default_definition_wifi";
            }
            defaultRate = SharedPreferencesFactory.get(context, definTag, 4);
            return defaultRate;
        }
        return userSavedRate;
    }

    private static int getFeedPlayerSavedRate(Context context) {
        boolean mobile;
        boolean mobileFlow;
        int defaultRate;
        mobile = NetworkUtils.isMobileNetwork(NetworkInfoUtils.getNetworkStatus(context));
        if (mobile) {
            mobileFlow = VideoTrafficUtil.getInstance().isMobileFlowAvailable();
        } else {
            mobileFlow = false;
        }
        String tag = (mobile && !mobileFlow) ? FEED_USER_DATA_CURRENT_RATE_TYPE : FEED_USER_WIFI_CURRENT_RATE_TYPE;
        // Same fallback chain as the normal player, but through the feed keys and then
        // feed_definition_data or feed_definition_wifi.
        int userSavedRate = SharedPreferencesFactory.get(context, tag, -1);
        if (userSavedRate == -1) {
            String definTag;
            if (mobile && !mobileFlow) {
                definTag = "feed_definition_data";
            } else {
                definTag = "feed_definition_wifi";
            }
            defaultRate = SharedPreferencesFactory.get(context, definTag, 4);
            return defaultRate;
        }
        return userSavedRate;
    }
}
