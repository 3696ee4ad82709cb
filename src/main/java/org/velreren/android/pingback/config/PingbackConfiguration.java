package org.velreren.android.pingback.config;

import android.content.Context;

import org.velreren.android.pingback.internal.PingbackPreferencesHelper;

import static org.velreren.android.pingback.constants.PingbackConfigConstants.ACCUMULATION_NUM_DEFAULT;
import static org.velreren.android.pingback.constants.PingbackConfigConstants.BODY_SIZE_LIMIT_DEFAULT;
import static org.velreren.android.pingback.constants.PingbackConfigConstants.DEFAULT_AUTO_QOS_DUMP_INTERVAL;

/**
 * PingbackManager配置
 */
public class PingbackConfiguration {
    private static final String KEY_LIMIT_BODY_SIZE = "limit_body_size";
    private static final String KEY_PINGBACK_SWITCH = "card_pingback";
    private static final String KEY_LIMIT_NUM = "pingback_limitNum";
    private static final String KEY_USE_POST = "pingback_use_post";

    /**
     * -1 means not yet read from preferences; isDefaultPost loads the value and caches it on first
     * call.
     */
    private static int sIsDefaultPost = -1;
    /**
     * Held only in this static field and never stored, so every new process starts again at 15000
     * ms.
     */
    private static long sQosAutoDumpInterval = DEFAULT_AUTO_QOS_DUMP_INTERVAL;

    private static final String TAG = "PingbackManager.PingbackConfiguration";

    private PingbackConfiguration() {
        //no instance
    }

    /**
     * Set the max Pingback Body Size.
     *
     * @param context       The app context
     * @param limitBodySize How many KB to limit for single Pingback Body, must be positive.
     */
    public static void setPingbackLimitBodySize(Context context, int limitBodySize) {
        //KB
        if (limitBodySize > 0) {
            // Stored in KB. Zero or negative values are ignored and the previous setting is kept.
            PingbackPreferencesHelper.set(context, KEY_LIMIT_BODY_SIZE, limitBodySize);
        }
    }

    /**
     * Get the limit of max Pingback body size in bytes.
     *
     * @param context The app context
     * @return The limit of max Pingback body size. Default as 500KB
     */
    public static int getPingbackLimitBodySize(Context context) {
        int result = PingbackPreferencesHelper.get(context, KEY_LIMIT_BODY_SIZE, BODY_SIZE_LIMIT_DEFAULT);
        //KB
        result *= 1024;
        // Converts KB to bytes: the default 500 gives 512000. A non-positive result, from a bad
        // stored value or a product that wraps negative past int range, falls back to the default.
        if (result <= 0) {
            result = BODY_SIZE_LIMIT_DEFAULT * 1024;
        }
        return result;
    }

    /**
     * Set the switch for sending pingback.
     * @param context The app context.
     * @param pingbackSwitch The switch for sending pingback.
     */
    public static void setPingbackSwitch(Context context, int pingbackSwitch) {
        // Not validated. canSend treats only 1 as on, so any other value stops sending.
        PingbackPreferencesHelper.set(context, KEY_PINGBACK_SWITCH, pingbackSwitch);
    }

    /**
     * Whether or not to send out Pingback.
     */
    public static boolean canSend(Context context) {
        // Defaults to 1, so sending stays on until a switch value is stored.
        int switchStatus = PingbackPreferencesHelper.get(context, KEY_PINGBACK_SWITCH, 1);
        return switchStatus == 1;
    }

    /**
     * The limit number of un-posted Pingbacks.
     *
     * @param context  The app context
     * @param limitNum How many Pingbacks to limit, must be positive.
     */
    public static void setPingbackLimitNum(Context context, int limitNum) {
        if (limitNum > 0) {
            // Zero or negative limits are dropped, and the getter also falls back to 20 for them.
            PingbackPreferencesHelper.set(context, KEY_LIMIT_NUM, limitNum);
        }
    }

    /**
     * Get the limit number of un-posted Pingbacks.
     *
     * @param context The app context
     * @return The max Pingback Num. Default as 20.
     */
    public static int getPingbackLimitNum(Context context) {
        int result = PingbackPreferencesHelper.get(context, KEY_LIMIT_NUM, ACCUMULATION_NUM_DEFAULT);
        if (result <= 0) {
            result = ACCUMULATION_NUM_DEFAULT;
        }
        return result;
    }

    /**
     * Set Pingback request method. 1 means POST.
     * @param context The app Context.
     * @param usePost The post method for pingback. 1:POST
     */
    public static void setPingbackUsePost(Context context, int usePost) {
        // The cache is updated first, so isDefaultPost sees the new value without rereading
        // preferences. A negative value leaves the cache unset, so each later read goes back to
        // preferences.
        sIsDefaultPost = usePost;
        PingbackPreferencesHelper.set(context, KEY_USE_POST, usePost);
    }

    /**
     * Whether the default method to post pingback is POST.
     * @param context app Context that can provide necessary environment.
     * @return True if the default post method is POST, otherwise, false.
     */
    public static boolean isDefaultPost(Context context) {
        boolean result = true;
        int usePostValue = sIsDefaultPost;
        if (usePostValue < 0) {
            // An unset preference means 1, that is POST. Any stored value other than 1 means not
            // POST.
            usePostValue = PingbackPreferencesHelper.get(context, KEY_USE_POST, 1);
            sIsDefaultPost = usePostValue;
        }

        if (usePostValue != 1) {
            result = false;
        }
        return result;
    }

    /**
     * The interval in milliseconds for dumping QoS.
     * @param context The app Context that can provide necessary environment.
     * @return The dump interval.
     */
    public static long getQosDumpInterval(Context context) {
        return sQosAutoDumpInterval;
    }

    public static void setQosDumpInterval(Context context, long interval) {
        sQosAutoDumpInterval = interval;
    }
}
