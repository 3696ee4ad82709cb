/*
 * Sends a request for green mirror curve points by wrapping the URL in a GreenMirrorDataRequest
 * and handing it to the shared PlayerRequestManager, along with a GreenMirrorDataResponse parser
 * and the caller's callback.
 */
package com.iqiyi.videoview.viewcomponent.greenmirror;

import android.content.Context;
import android.text.TextUtils;

import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.velreren.android.corejar.debug.DebugLog;

public class GreenMirrorDataModel {

    public void requestData(Context context, String url, IPlayerRequestCallBack callback) {
        // An empty or null URL is only logged, and the callback is not invoked.
        if (TextUtils.isEmpty(url)) {
            DebugLog.i("{GreeMirrorDataModel}", "request green mirror curve data points, but url is empty.");
            return;
        }

        // Passes the application context rather than the caller's context.
        Context applicationContext = context.getApplicationContext();
        GreenMirrorDataRequest request = new GreenMirrorDataRequest(url);
        PlayerRequestManager.getInstance().sendRequest(applicationContext, request, callback, new GreenMirrorDataResponse(), new Object[0]);
    }
}
