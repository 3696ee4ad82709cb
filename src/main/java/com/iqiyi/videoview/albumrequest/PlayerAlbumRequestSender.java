/*
 * Sends each album request through the shared PlayerRequestManager with a fresh AlbumRequest. The
 * album id is passed as the only URL parameter, which AlbumRequest reads as params[0].
 */
package com.iqiyi.videoview.albumrequest;

import android.content.Context;

import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;

public class PlayerAlbumRequestSender implements AlbumRequestSender {

    @Override
    public void send(Context context, AlbumRequestParams params, IPlayerRequestCallBack callBack) {
        AlbumRequest request = new AlbumRequest();
        // The application context is passed instead of the caller's context, such as an activity.
        PlayerRequestManager.getInstance().sendRequest(
                context.getApplicationContext(), request, callBack, params.getAlbumId());
    }

}
