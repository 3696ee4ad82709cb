/*
 * Starts a v_play lookup for the big core and lets the caller cancel it. requestVPlay builds a
 * fresh BigCoreVPlayRequest, picks its retry count by network type, gives it a 3-second connect
 * timeout, and hands it to PlayerRequestManager with the wrapped callback, a BigCoreVPlayResponse
 * parser for the param's content type, and the param itself. The request is kept in a field so
 * that cancel can reach it.
 */
package com.iqiyi.video.qyplayersdk.vplay.bigcore;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.vplay.IVPlay;
import com.iqiyi.video.qyplayersdk.vplay.VPlayCallbackWrapper;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;

import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.util.NetworkUtils;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * Big Core解析vPlay 信息的实现
 */
public final class BigCoreVPlayHolder implements IVPlay {

    private static final String TAG = "BigCoreVPlayHolder";

    /**
     * Replaced on every requestVPlay, so cancel only reaches the most recent request.
     */
    private BigCoreVPlayRequest mBigCoreVPlayRequest;

    @Override
    public void requestVPlay(Context context, VPlayParam param, IVPlayCallback callback) {
        DebugLog.d("PLAY_SDK_V_PLAY", TAG, "; step: requestVPlay, Thread=", Thread.currentThread().getName());

        boolean isMobileNetWork = NetworkUtils.isMobileNetWork(context);
        mBigCoreVPlayRequest = new BigCoreVPlayRequest(context);
        // Mobile networks get one retry; other networks get three.
        if (isMobileNetWork) {
            mBigCoreVPlayRequest.setMaxRetries(1);
        } else {
            mBigCoreVPlayRequest.setMaxRetries(3);
        }
        // Timeout is in milliseconds: 3 * 1000 = 3000.
        mBigCoreVPlayRequest.setConnectionTimeout(3 * 1000);

        PlayerRequestManager.getInstance().requestWorkThreadCallback(mBigCoreVPlayRequest).sendRequest(
                context,
                mBigCoreVPlayRequest,
                new VPlayCallbackWrapper(callback),
                new BigCoreVPlayResponse(param.getContentType()),
                param);
    }

    @Override
    public void cancel() {
        // Null until the first requestVPlay, so cancel does nothing before then.
        if (mBigCoreVPlayRequest != null) {
            PlayerRequestManager.getInstance().cancleRequest(mBigCoreVPlayRequest);
        }
    }

}
