/*
 * Preloads the next video for video type 4 by fetching its PlayData and requesting its full info
 * through VPlayHelper. mStarted marks a request in flight, so repeated doPreload calls do nothing
 * until a callback clears it. On success the response is merged with the fetched PlayData, a new
 * sigt is made, and the invoker is told of the result.
 */
package com.iqiyi.video.qyplayersdk.preload;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.player.IPreloadInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.SigtUtils;
import com.iqiyi.video.qyplayersdk.vplay.IVPlay;
import com.iqiyi.video.qyplayersdk.vplay.VPlayHelper;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * SysCore Preload
 */
final class SysCorePreLoad extends PreLoad {

    private static final String TAG = "SysCorePreLoad";

    SysCorePreLoad(IPreloadInvoker IPreloadInvoker, IPassportAdapter passportAdapter) {
        super(IPreloadInvoker, passportAdapter);
    }

    @Override
    void doPreload() {
        // Needs a fetch interface set through setFetchVideoInfo; without one, or while a request
        // is running, nothing happens.
        if (!mStarted && mIFetchVideoInfo != null) {
            PlayData nextPlayerData = mIFetchVideoInfo.getNextVideoInfo(13);
            if (DebugLog.isDebug()) {
                DebugLog.i("PLAY_SDK_PRELOAD", "SysCorePreLoad, doPreload; fetch next video info is :" + nextPlayerData);
            }
            if (nextPlayerData != null) {
                String albumId = nextPlayerData.getAlbumId();
                String tvId = nextPlayerData.getTvId();
                String h5Url = nextPlayerData.getH5Url();
                // No request is made when checkSuccessed reports true for this tv id, or when the
                // album and tv id are reported as already downloaded.
                if (!checkSuccessed(tvId) && !isdownloadFinished(albumId, tvId)) {
                    requestVplaySys(albumId, tvId, h5Url, nextPlayerData);
                }
            }
        }
    }

    private void requestVplaySys(String albumId, String tvId, String h5Url, final PlayData nextPlayerData) {
        // Set before the request so a second doPreload cannot start a parallel one; both callbacks
        // clear it.
        mStarted = true;
        VPlayHelper vPlayHelper = new VPlayHelper(4);
        VPlayParam vPlayParam = new VPlayParam.Builder()
                .albumId(albumId)
                .tvId(tvId)
                .h5Url(h5Url)
                .contentType("1,2,3")
                .needCommonParam(true)
                .passportAdapter(mPassportAdapter)
                .build();

        IVPlay.IVPlayCallback vPlayCallback = new IVPlay.IVPlayCallback() {
            @Override
            public void onSuccess(VPlayResponse vPlayResponse) {
                // Cleared before the checks, so a discarded result still lets a later doPreload
                // retry.
                mStarted = false;
                if (mCanceled || vPlayResponse == null || mInvokerMediaPlayer == null) {
                    return;
                }
                DebugLog.i("PLAY_SDK_PRELOAD", "SysCorePreLoad, request vPlay all info success.");
                mPlayerInfo = PlayerInfoUtils.merge(vPlayResponse, nextPlayerData);
                //维护sigt
                mSigt = SigtUtils.initSgti();
                //请求结果回调
                mInvokerMediaPlayer.onRequestNextVideoInfoSuccess(mPlayerInfo);
            }

            @Override
            public void onFail(int httpCode, Object errorMsg) {
                DebugLog.i("PLAY_SDK_PRELOAD", "SysCorePreLoad, request vPlay all info fail.");
                // Failure leaves any earlier mPlayerInfo and mSigt unchanged.
                mStarted = false;
            }
        };
        vPlayHelper.requestVPlay(PlayerGlobalStatus.playerGlobalContext, vPlayParam, vPlayCallback);
    }
}
