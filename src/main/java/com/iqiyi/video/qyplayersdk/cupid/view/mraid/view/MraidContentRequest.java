/*
 * Supplies a network request whose URL is the first request parameter when that is a String, with
 * String as the response type; disableAutoAddParams is overridden to do nothing.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.debug.DebugLog;

public class MraidContentRequest extends PlayerRequestImpl {
    private static final String TAG = "MraidContentRequest";

    @Override
    public void disableAutoAddParams() {
        //nothing
    }

    @Override
    public String buildRequestUrl(Context context, Object... requestParams) {
        // Returned as is when there are no parameters or the first is not a String.
        String netFile = "";
        if (requestParams.length != 0
                && requestParams[0] instanceof String) {
            setGenericType(String.class);
            netFile = (String) requestParams[0];
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "net file url = " + netFile);
            }
        }

        return netFile;
    }

}
