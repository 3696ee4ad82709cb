/*
 * Adds a shared set of identity, version, device, time and network fields to a pingback, reading
 * them from the pingback context, the device id helper and the network utility. It reports success
 * in every case.
 */
package org.velreren.android.pingback.baseline.params;

import com.velreren.baselib.net.NetworkInfoUtils;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.context.PingbackParameters;
import org.velreren.android.pingback.params.BaseCommonParameterAppender;
import org.velreren.video.DeviceId;

public class LongyuanActCommonParameter extends BaseCommonParameterAppender {
    @Override
    public boolean appendParameter(Pingback pingback) {
        PingbackContext context = PingbackManager.getPingbackContext();
        // rn is the time of appending, while stime is the pingback's creation time, so the two
        // differ by however long passed between creating the pingback and appending.
        String timeNow = String.valueOf(System.currentTimeMillis());

        // The chain relies on each addParamIfNotContains call returning an object that takes the
        // next call.
        pingback.addParamIfNotContains("p1", context.getP1())
                .addParamIfNotContains("u", context.getQiyiId())
                .addParamIfNotContains("pu", context.getUid())
                .addParamIfNotContains("v", context.getClientVersion())
                .addParamIfNotContains("rn", timeNow)
                .addParamIfNotContains("de", context.getSid())
                .addParamIfNotContains("hu", context.getHu())
                .addParamIfNotContains("mkey", context.getParamKeyPhone())
                // 实际上就是 Pingback 的创建时间
                .addParamIfNotContains("stime", String.valueOf(pingback.getCreateAt()))
                .addParamIfNotContains("mod", context.getMode())
                .addParamIfNotContains("ua_model", PingbackParameters.getUaModel())
                .addParamIfNotContains("net_work", NetworkInfoUtils.getNetworkType(context.getContext()))
                .addParamIfNotContains("qyidv2", context.getQyIdV2())
                .addParamIfNotContains("dfp", context.getDfp())
                .addParamIfNotContains("iqid", DeviceId.getIQID(PingbackContextHolder.getContext()))
                .addParamIfNotContains("biqid", DeviceId.getBaseIQID(PingbackContextHolder.getContext()));

        // No branch above returns false, so this appender only fails by throwing.
        return true;
    }
}
