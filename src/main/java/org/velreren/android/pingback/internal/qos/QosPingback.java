/*
 * Builds one instant POST pingback from a merged QosData window and sends it. Default params are
 * turned off, and identity fields come from PingbackManager's context and from DeviceId. The
 * counters and window times are sent as string params, and the app package name is looked up once
 * and cached in a static field.
 */
package org.velreren.android.pingback.internal.qos;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.video.DeviceId;

class QosPingback {

    /**
     * Cached after the first non-empty lookup.
     */
    private static String sPackageName;

    private QosPingback() {
    }

    private static String getPackageName() {
        if (TextUtils.isEmpty(sPackageName)) {
            // Called only from sendQosPingback, after that method has checked the context for
            // null.
            sPackageName = PingbackContextHolder.getContext().getPackageName();
        }

        return sPackageName;
    }

    public static void sendQosPingback(QosData data) {
        Context context = PingbackContextHolder.getContext();
        // Without a context nothing is built or sent.
        if (context == null) {
            PingbackLog.e("ERROR", "PingbackContextHolder has a NULL Context");
            return;
        }

        PingbackContext pingbackContext = PingbackManager.getPingbackContext();
        // One timestamp is used for both rn and stime, so the two always match.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String qosUrl = "http://pingback.example/qos";

        // With setAddDefaultParams(false) only the params listed here are sent, and counters and
        // times go out as decimal strings.
        Pingback.instantPingback()
                .initUrl(qosUrl)
                .usePostMethod()
                .setAddDefaultParams(false)
                .addParam("u", pingbackContext.getQiyiId())
                .addParam("pu", pingbackContext.getUid())
                .addParam("rn", timestamp)
                .addParam("p1", "7_72_722")
                .addParam("pkg_p1", pingbackContext.getP1())
                .addParam("v", pingbackContext.getClientVersion())
                .addParam("dfp", pingbackContext.getDfp())
                .addParam("de", pingbackContext.getSid())
                .addParam("stime", timestamp)
                .addParam("ct", "pbsdkmtris")
                .addParam("t", "11")
                .addParam("iqid", DeviceId.getIQID(PingbackContextHolder.getContext()))
                .addParam("biqid", DeviceId.getBaseIQID(PingbackContextHolder.getContext()))
                .addParam("pkg_name", getPackageName())
                .addParam("start_time", String.valueOf(data.getStartTime()))
                .addParam("end_time", String.valueOf(data.getEndTime()))
                .addParam("total", String.valueOf(data.total))
                .addParam("instant", String.valueOf(data.instant))
                .addParam("delay", String.valueOf(data.delay))
                .addParam("handled", String.valueOf(data.handled))
                .addParam("send", String.valueOf(data.send))
                .addParam("request", String.valueOf(data.request))
                .addParam("success", String.valueOf(data.success))
                .addParam("fail", String.valueOf(data.fail))
                .addParam("retry", String.valueOf(data.retry))
                .addParam("db_save", String.valueOf(data.dbSave))
                .addParam("db_del", String.valueOf(data.dbDel))
                .addParam("discard", String.valueOf(data.discard))
                .addParam("sdk_v", String.valueOf(2))
                .send();
    }

}
