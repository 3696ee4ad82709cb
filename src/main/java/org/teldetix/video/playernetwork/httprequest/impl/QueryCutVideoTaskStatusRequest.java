/*
 * Builds the GET URL that asks for the status of a video-cut task: the fixed endpoint, then the
 * shared common parameters, then the task id taken from the first argument.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class QueryCutVideoTaskStatusRequest extends PlayerRequestImpl {
    private static final String TAG = "QueryCutVideoTaskStatusRequest";
    private static final String URL = "http://iface2.video-service.example/video/3.0/v_cut_query";

    /**
     * Returns an empty string, not null, when p is null or empty or its first element is not a
     * String, so callers must test for emptiness; for example buildRequestUrl(ctx, 42) gives "".
     */
    public String buildRequestUrl(Context context, Object... p) {
        StringBuffer buffer = null;
        String url = "";
        if (p != null && p.length != 0 && (p[0] instanceof String)) {
            buffer = new StringBuffer(URL);
            UrlAppendCommonParamTool.appendCommonParams(buffer, context, 3);
            buffer.append('&').append("task_id").append('=').append(p[0]);
            url = buffer.toString();
            DebugLog.d(TAG, "cut video query url = ", url);
        }
        return url;
    }
}
