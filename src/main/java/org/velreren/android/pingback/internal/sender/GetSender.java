/*
 * Sends one pingback as a GET request. The pingback's URL becomes the request URL, and its params,
 * URL-encoded one by one, become request params. The response is handed to handleResponse with the
 * pingback wrapped in a one-element list.
 */
package org.velreren.android.pingback.internal.sender;

import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.HttpResponse;

import java.util.Collections;
import java.util.Map;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.utils.StringUtils;

class GetSender extends AbstractSender {
    private Pingback pingback;

    GetSender(final Pingback pingback) {
        this.pingback = pingback;
    }

    @Override
    void send(final SenderCallback callback) {
        String url = pingback.getUrl();
        // An empty URL, or the text "null", ends the send silently, so the callback is never
        // called for this pingback.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        // The monitor is told before processBeforeSend runs, so it counts this request even when
        // param preparation fails below.
        QosMonitor.getInstance().onRequestGet(pingback);
        HttpRequest2.Builder<Object> builder = new HttpRequest2.Builder<>()
                .setMethod(HttpRequest2.HttpMethod.GET)
                .setUrl(url)
                .setCacheable(false)
                .setAddNetSecurityParams(pingback.isAddNetSecurityParams())
                .setResponseClass(Object.class);

        try {
            pingback.processBeforeSend();
            for (Map.Entry<String, String> entry : pingback.getParams().entrySet()) {
                builder.addParam(entry.getKey(), StringUtils.urlEncode(entry.getValue()));
            }
        } catch (Exception ex) {
            PingbackLog.e(TAG, ex);
            return;
        }

        HttpResponse<Object> httpResponse = builder.build().execute();
        handleResponse(Collections.singletonList(pingback), httpResponse, callback);
    }
}
