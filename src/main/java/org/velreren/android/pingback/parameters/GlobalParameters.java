/*
 * Fills a pingback with the common identity, version, device, time and network fields shared by
 * several pingback types. Subclasses first add their own keys and then call this method through
 * super. Classes that do not override it use it unchanged. Each key goes through
 * addParamIfNotContains, so a value the caller already set is never replaced.
 */
package org.velreren.android.pingback.parameters;

import android.os.Build;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;
import org.velreren.android.pingback.params.BaseCommonParameterAppender;
import org.velreren.video.DeviceId;

/**
 * Pingback公共参数
 */

public class GlobalParameters extends BaseCommonParameterAppender {

    /**
     * Always returns true, and overriding subclasses pass this result on as their own.
     */
    @Override
    public boolean appendParameter(Pingback pingback) {
        PingbackContext context = PingbackManager.getPingbackContext();
        // "rn" is the time when parameters are appended, while "stime" below is the pingback's
        // creation time, so the two differ when appending happens after creation.
        String currentTime = String.valueOf(System.currentTimeMillis());

        // Network type gets its Android context from PingbackContextHolder, while the Wi-Fi MAC
        // uses the pingback context's own getContext(). Both are read again on every call.
        pingback.addParamIfNotContains("u", context.getQiyiId())
                .addParamIfNotContains("pu", context.getUid())
                .addParamIfNotContains("p1", context.getP1())
                .addParamIfNotContains("v", context.getClientVersion())
                .addParamIfNotContains("dfp", context.getDfp())
                .addParamIfNotContains("de", context.getSid())
                .addParamIfNotContains("mkey", context.getParamKeyPhone())
                .addParamIfNotContains("mod", context.getMode())
                .addParamIfNotContains("model", android.os.Build.MODEL)
                .addParamIfNotContains("rn", currentTime)
                .addParamIfNotContains("stime", String.valueOf(pingback.getCreateAt()))
                .addParamIfNotContains("iqid", DeviceId.getIQID(PingbackContextHolder.getContext()))
                .addParamIfNotContains("biqid", DeviceId.getBaseIQID(PingbackContextHolder.getContext()))
                .addParamIfNotContains("mac_address", context.getMacAddress())
                .addParamIfNotContains("imei", context.getImei())
                .addParamIfNotContains("android_id", context.getAndroidId())
                .addParamIfNotContains("ntwk", PingbackNetworkUtils.getNetworkType(PingbackContextHolder.getContext()))
                .addParamIfNotContains("wifimac", PingbackNetworkUtils.getWifiMac(context.getContext()));

        return true;
    }
}
