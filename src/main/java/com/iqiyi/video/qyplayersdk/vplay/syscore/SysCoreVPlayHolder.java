/*
 * Starts a play-address request for one video and lets it be cancelled. Each requestVPlay builds a
 * new request, sets its retry count by network type, and wraps the caller's callback. It then
 * hands the request, the wrapped callback, a new response parser and the param to
 * PlayerRequestManager's worker-thread sender. cancel acts on whichever request was started last.
 */
package com.iqiyi.video.qyplayersdk.vplay.syscore;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.vplay.IVPlay;
import com.iqiyi.video.qyplayersdk.vplay.VPlayCallbackWrapper;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;

import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.util.NetworkUtils;

public final class SysCoreVPlayHolder implements IVPlay {
    private static final String TAG = "BigCoreVPlayHolder";

    /**
     * Null until the first requestVPlay and replaced on every later call, so cancel can only reach
     * the most recent request.
     */
    private SysCoreVPlayRequest mSysCoreVPlayRequest;

    @Override
    public void requestVPlay(Context context, VPlayParam param, IVPlayCallback callback) {
        boolean isMobileNetWork = NetworkUtils.isMobileNetWork(context);
        mSysCoreVPlayRequest = new SysCoreVPlayRequest(context);
        // Mobile networks get a single retry and other networks three; the connection timeout is
        // 3000 ms either way.
        if (isMobileNetWork) {
            mSysCoreVPlayRequest.setMaxRetries(1);
            mSysCoreVPlayRequest.setConnectionTimeout(3 * 1000);
        } else {
            mSysCoreVPlayRequest.setMaxRetries(3);
            mSysCoreVPlayRequest.setConnectionTimeout(3 * 1000);
        }
        VPlayCallbackWrapper vPlayCallback = new VPlayCallbackWrapper(callback);
        PlayerRequestManager.getInstance().requestWorkThreadCallback(mSysCoreVPlayRequest).sendRequest(context, mSysCoreVPlayRequest, vPlayCallback, new SysCoreVPlayResponse(), param);
    }

    @Override
    public void cancel() {
        // Calling cancel before any request has been made does nothing.
        if (mSysCoreVPlayRequest != null) {
            PlayerRequestManager.getInstance().cancleRequest(mSysCoreVPlayRequest);
        }
    }
}
