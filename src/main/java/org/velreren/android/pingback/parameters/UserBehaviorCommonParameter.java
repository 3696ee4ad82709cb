/*
 * Provides the user-behaviour pingback parameters as a lazily created singleton. It extends the
 * base appender directly, not GlobalParameters, so it builds its own field list. It uses the names
 * "ua_model" and "net_work" where GlobalParameters uses "model" and "ntwk". It also leaves out the
 * MAC address, IMEI, Android ID and Wi-Fi MAC. It always returns true, and every add skips keys
 * that are already present.
 */
package org.velreren.android.pingback.parameters;

import android.os.Build;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.GetInstance;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;
import org.velreren.android.pingback.params.BaseCommonParameterAppender;
import org.velreren.video.DeviceId;

public class UserBehaviorCommonParameter extends BaseCommonParameterAppender {

    /**
     * Volatile, so threads passing the unsynchronized first check in getInstance see a fully
     * constructed object.
     */
    private static volatile UserBehaviorCommonParameter sInstance = null;

    @GetInstance
    public static UserBehaviorCommonParameter getInstance() {
        if (null == sInstance) {
            synchronized (UserBehaviorCommonParameter.class) {
                if (null == sInstance) {
                    sInstance = new UserBehaviorCommonParameter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UserBehaviorCommonParameter() {

    }

    @Override
    public boolean appendParameter(Pingback pingback) {
        PingbackContext context = PingbackManager.getPingbackContext();
        // "rn" takes the current time when parameters are appended, while "stime" below is the
        // pingback's creation time.
        String currentTime = String.valueOf(System.currentTimeMillis());
        // Only "hu" and "qyidv2" come from outside the GlobalParameters set. The rest mirror it
        // apart from the renamed model and network keys.
        pingback.addParamIfNotContains("p1", context.getP1())
                .addParamIfNotContains("u", context.getQiyiId())
                .addParamIfNotContains("pu", context.getUid())
                .addParamIfNotContains("v", context.getClientVersion())  // app版本code
                .addParamIfNotContains("rn", currentTime)    // 随机数
                .addParamIfNotContains("de", context.getSid())
                .addParamIfNotContains("hu", context.getHu())
                .addParamIfNotContains("mkey", context.getParamKeyPhone())
                .addParamIfNotContains("stime", String.valueOf(pingback.getCreateAt()))
                .addParamIfNotContains("mod", context.getMode())
                .addParamIfNotContains("ua_model", android.os.Build.MODEL)
                .addParamIfNotContains("net_work", PingbackNetworkUtils.getNetworkType(PingbackContextHolder.getContext()))
                .addParamIfNotContains("qyidv2", context.getQyIdV2())
                .addParamIfNotContains("dfp", context.getDfp())
                .addParamIfNotContains("iqid", DeviceId.getIQID(PingbackContextHolder.getContext()))
                .addParamIfNotContains("biqid", DeviceId.getBaseIQID(PingbackContextHolder.getContext()));
        return true;
    }
}
