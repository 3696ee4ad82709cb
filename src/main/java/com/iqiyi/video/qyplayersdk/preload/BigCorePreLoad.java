/*
 * Preloads the next video for the big core. doPreload() asks the fetcher for the next PlayData and
 * passes it to doPreload(PlayData, boolean), which requests its play info through VPlayHelper
 * unless a request is running, the info is already held or the video is downloaded. On success it
 * stores the merged PlayerInfo and a new sigt in the PreLoad fields, then gives both the info and
 * the movie to the invoker. The mStarted flag keeps requests from overlapping and is cleared on
 * success and on failure.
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
 * BigCore Preload: requests the next video's play info from the big core's VPlay and hands the
 * movie to the core, so that it starts seamlessly.
 */
final class BigCorePreLoad extends PreLoad {

    BigCorePreLoad(IPreloadInvoker invoker, IPassportAdapter passportAdapter) {
        super(invoker, passportAdapter);
    }

    @Override
    void doPreload() {
        // Asks for nothing while a request is running or before a fetcher is set.
        if (!mStarted && mIFetchVideoInfo != null) {
            PlayData nextPlayerData = mIFetchVideoInfo.getNextVideoInfo(13);
            if (DebugLog.isDebug()) {
                DebugLog.i("PLAY_SDK_PRELOAD", "BigCorePreLoad, doPreload; fetch next video info is :" + nextPlayerData);
            }
            if (nextPlayerData != null) {
                doPreload(nextPlayerData, false);
            }
        }
    }

    @Override
    void doPreload(final PlayData nextPlayerData, boolean isAutoSkip) {
        String albumId = nextPlayerData.getAlbumId();
        String tvId = nextPlayerData.getTvId();
        // Returns early in three cases: a request is already in flight, the held PlayerInfo
        // already has this tvId, or the download adapter reports the video as finished.
        if (mStarted || checkSuccessed(tvId) || isdownloadFinished(albumId, tvId)) {
            return;
        }
        // Set before the asynchronous request, so another call made meanwhile returns at the check
        // above; both callbacks reset it.
        mStarted = true;
        VPlayParam vPlayParam = new VPlayParam.Builder()
                .albumId(albumId)
                .tvId(tvId)
                .h5Url(nextPlayerData.getH5Url())
                .contentType(VPlayHelper.CONTENT_TYPE_PLAY_INFO)
                .needCommonParam(true)
                .passportAdapter(mPassportAdapter)
                .build();
        new VPlayHelper(1).requestVPlay(PlayerGlobalStatus.playerGlobalContext, vPlayParam, new IVPlay.IVPlayCallback() {
            @Override
            public void onSuccess(VPlayResponse vPlayResponse) {
                // Cleared first, so a later preload can start even when the result below is
                // dropped.
                mStarted = false;
                // A result that arrives after cancel() or release() is dropped here; release()
                // also nulls the invoker, which this check covers.
                if (mCanceled || vPlayResponse == null || mInvokerMediaPlayer == null) {
                    return;
                }
                DebugLog.i("PLAY_SDK_PRELOAD", "BigCorePreLoad, request vPlay all info success.");
                // Stored before the invoker is told, so getPlayerInfo and getNextTvId already
                // return the new video when the callbacks run.
                mPlayerInfo = PlayerInfoUtils.merge(vPlayResponse, nextPlayerData);
                mSigt = SigtUtils.initSgti();
                // The invoker receives the play info before setNextMovie hands it the movie.
                mInvokerMediaPlayer.onRequestNextVideoInfoSuccess(mPlayerInfo);
                mInvokerMediaPlayer.setNextMovie(nextPlayerData);
            }

            @Override
            public void onFail(int httpCode, Object errorMsg) {
                DebugLog.i("PLAY_SDK_PRELOAD", "BigCorePreLoad, request vPlay all info fail.");
                // Failure stores nothing and only clears the flag, so a later doPreload can try
                // the same video again.
                mStarted = false;
            }
        });
    }
}
