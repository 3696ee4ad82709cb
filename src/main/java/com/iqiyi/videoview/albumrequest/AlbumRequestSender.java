/*
 * Lets callers send an album request by passing a context, the parameters and a callback, without
 * choosing how it is sent.
 */
package com.iqiyi.videoview.albumrequest;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;

public interface AlbumRequestSender {
    void send(Context context, AlbumRequestParams params, IPlayerRequestCallBack callBack);
}
