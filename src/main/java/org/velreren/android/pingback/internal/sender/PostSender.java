/*
 * Sends pingbacks for one host as form POSTs whose msg field holds a JSON array of their params.
 * send splits the list into batches whose summed object sizes stay within half the configured body
 * limit. doSend posts each batch and reports it through handleResponse. The host and the
 * security-param flag come from the pingback given to the constructor, and appended pingbacks
 * share them.
 */
package org.velreren.android.pingback.internal.sender;

import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.HttpResponse;
import com.velreren.net.request.RequestBody2;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.config.PingbackConfiguration;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.utils.StringUtils;

class PostSender extends AbstractSender {
    private static final String TAG = "PingbackManager.PingbackRequestPost";

    private boolean mIsAddNetSecurityParams;
    private String mUrl;
    private List<Pingback> mPingbacks;

    PostSender(Pingback pingback) {
        mUrl = pingback.getHost();
        mIsAddNetSecurityParams = pingback.isAddNetSecurityParams();
        mPingbacks = new LinkedList<>();
        mPingbacks.add(pingback);
    }

    public void append(Pingback pingback) {
        mPingbacks.add(pingback);
    }

    /**
     * Params and query params go into one flat object. A key present in both ends up with the
     * query-param value, because the later put replaces it.
     */
    private JSONObject extractParams(Pingback pingback) {
        JSONObject json = new JSONObject();
        Map<String, String> entries = pingback.getParams();
        updateJSONFromMap(json, entries);
        entries = pingback.getQueryParams();
        updateJSONFromMap(json, entries);
        return json;
    }

    private void updateJSONFromMap(JSONObject json, Map<String, String> entries) {
        if (entries != null && !entries.isEmpty()) {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                // A failing put is logged, and only that entry is skipped.
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    PingbackLog.e(TAG, e);
                }
            }
        }
    }

    private int getBodyLimit() {
        // Half of the configured size, e.g. a limit of 2048 gives 1024 bytes per batch.
        return PingbackConfiguration.getPingbackLimitBodySize(PingbackContextHolder.getContext()) / 2;
    }

    @Override
    void send(SenderCallback callback) {
        if (StringUtils.isEmpty(mUrl)) {
            return;
        }

        boolean isAddNetworkParams = mIsAddNetSecurityParams;
        int capacity = getBodyLimit();
        StringBuilder builder = new StringBuilder("[");
        int current = 0;
        List<Pingback> pingback = new LinkedList<>();
        for (Pingback pb : mPingbacks) {
            pb.processBeforeSend();
            JSONObject json = extractParams(pb);
            String body = json.toString();
            // Size is the byte length in the platform default charset. current sums only these
            // object sizes, so brackets and commas are not counted toward capacity.
            int contentSize = body.getBytes().length;
            // An object larger than capacity can never fit a batch, so it is dropped with no
            // callback.
            if (contentSize > capacity) {
                PingbackLog.w(TAG, "Content too large to be posted, dropping...",
                        "(expected: ", capacity, ", actual: ", contentSize, "), ", pb);
                continue;
            }

            // Example with capacity 100 and sizes 40, 50 and 30: the first two sum to 90, and
            // adding 30 would make 120. So the first two are posted, and the third starts a new
            // batch that is posted after the loop. A flush never sees an empty batch, because one
            // object alone always fits.
            if (current + contentSize > capacity) {
                // Removes the trailing comma left by the last append before closing the array.
                builder.deleteCharAt(builder.length() - 1).append("]");
                doSend(pingback, callback, builder.toString(), isAddNetworkParams);

                builder = new StringBuilder("[");
                pingback = new LinkedList<>();
                current = 0;
            }
            current += contentSize;
            pingback.add(pb);
            builder.append(body).append(",");
        }
        if (!pingback.isEmpty()) {
            builder.deleteCharAt(builder.length() - 1).append("]");
            doSend(pingback, callback, builder.toString(), isAddNetworkParams);
        }
    }

    private void doSend(List<Pingback> pingbackList,
            SenderCallback callback,
            String json,
            boolean isAddNetworkParams) {
        QosMonitor.getInstance().onRequestPost(pingbackList);
        HttpRequest2.Builder<Object> builder = new HttpRequest2.Builder<>()
                .setUrl(mUrl)
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setCacheable(false)
                .setAddNetSecurityParams(isAddNetworkParams)
                .setResponseClass(Object.class);
        // The JSON is placed after msg= as is; no URL encoding is done here.
        String body = String.format("msg=%s", json);
        RequestBody2 bodyEntity = new RequestBody2(body, "application/x-www-form-urlencoded",
                RequestBody2.BodyType.STRING_BODY);
        builder.setBody(bodyEntity);

        HttpRequest2<Object> request = builder.build();
        HttpResponse<Object> result = request.execute();
        handleResponse(pingbackList, result, callback);
    }
}
