/*
 * Adjusts each outgoing pingback according to its URL before it is sent. intercept returns false
 * to drop a pingback aimed at the mbd act endpoint while a stored flag disables it. Otherwise it
 * sets the request method, device parameters, retry limit, delay and security flag, then returns
 * true to let the pingback through. The private helpers only check the URL and parameters, except
 * isMbdActDisabled, which reads shared preferences.
 */
package org.velreren.android.pingback.baseline.interceptor;

import com.velreren.baselib.net.NetworkInfoUtils;

import org.velreren.android.pingback.PbSendPolicy;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.config.PingbackConfiguration;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.interceptor.PingbackInterceptor;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.video.DeviceId;

import java.util.Map;

public class BaselineInterceptor implements PingbackInterceptor {
    private static final String TAG = "PingbackManager.Interceptor";

    private static final String HOST_V2 = "http://msg.qy.net/v5/alt/act";

    private static final String MBD_DOWNLOAD_PINGBACK_URL = "http://msg.qy.net/v5/mbd/universaldownloader";

    /**
     * Prefix checks, so URLs carrying a query string or extra path still match.
     */
    private static boolean isUserActPingback(Pingback pingback) {
        String host = pingback.getUrl();

        return host.startsWith(HOST_V2) || host.startsWith("http://msg.qy.net/v5/mbd/act");
    }

    private static boolean isNewActPingback(Pingback pingback) {
        String host = pingback.getUrl();

        return host.startsWith("http://msg.qy.net/act");
    }

    @Override
    public boolean intercept(Pingback pingback) {
        // The stored flag defaults to 1, so mbd act pingbacks are dropped unless the preference
        // holds another value.
        if (pingback.getUrl().startsWith("http://msg.qy.net/v5/mbd/act") && isMbdActDisabled()) {
            return false;
        }
        boolean isUserAct = isUserActPingback(pingback);
        boolean isNewAct = isNewActPingback(pingback);

        if (isUserAct) {
            if (PingbackConfiguration.isDefaultPost(PingbackContextHolder.getContext())) {
                pingback.usePostMethod();
            }
            // Device and network identifiers are added here only when the pingback is not set to
            // add default parameters.
            if (!pingback.isAddDefaultParams()) {
                pingback.addParamIfNotContains("iqid", DeviceId.getIQID(PingbackContextHolder.getContext()));
                pingback.addParamIfNotContains("biqid", DeviceId.getBaseIQID(PingbackContextHolder.getContext()));
                pingback.addParamIfNotContains("net_work", NetworkInfoUtils.getNetworkType(PingbackContextHolder.getContext()));
            }
        }

        // Only a pingback with no retry count yet gets the limit raised; for example, a pingback
        // to exactly HOST_V2 with bstp=3 and retry count 0 gets a maximum of 10 retries.
        if (pingback.getRetryCount() <= 0 && needRetry(pingback)) {
            pingback.setMaxRetry(10);

            PingbackLog.v(TAG, "This Pingback need RETRY");
        }
        // ACCUMULATE pingbacks are left unchanged. Download pingbacks already set to DELAY keep
        // their own method and timing, and under any other policy they switch to POST with a 30
        // second delay.
        if (pingback.getSendPolicy() != PbSendPolicy.ACCUMULATE && needDelayAndMerge(pingback)) {
            if (pingback.getSendPolicy() != PbSendPolicy.DELAY) {
                pingback.usePostMethod();
                pingback.setDelayTimeSeconds(30);
            }

            PingbackLog.v(TAG, "This Pingback need DELAY and MERGE.");
        }

        if (isUserAct) {
            pingback.setAddNetSecurityParams(true);
        }
        // When debug logging is off, pingbacks to the act host are held for 2000 ms before
        // sending.
        if (isNewAct && !PingbackLog.isDebug()) {
            pingback.setDelayTimeMillis(2000);
        }

        return true;
    }


    private static boolean needRetry(Pingback pingback) {
        // Exact match, unlike the prefix checks above, so a longer URL that starts with HOST_V2 is
        // never given retries.
        if (!HOST_V2.equals(pingback.getUrl())) {
            return false;
        }
        Map<String, String> params = pingback.getParams();
        String bstp = params.get("bstp");
        // Comparing from the literal means a missing bstp yields false instead of throwing.
        if ("3".equals(bstp)) {
            return true;
        }

        return false;
    }

    private static boolean needDelayAndMerge(Pingback pingback) {
        return pingback.getUrl().startsWith(MBD_DOWNLOAD_PINGBACK_URL);
    }

    /**
     * An absent preference counts as 1, so disabled is the default.
     */
    private static boolean isMbdActDisabled() {
        return SharedPreferencesFactory.get(PingbackContextHolder.getContext(),
                "disable_mbd_act", 1) == 1;
    }
}
