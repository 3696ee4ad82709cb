package com.iqiyi.video.qyplayersdk.preload;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.IDownloadAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.IFetchNextVideoInfo;
import com.iqiyi.video.qyplayersdk.player.IPreloadInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import org.teldetix.video.mode.PlayData;

/**
 * Fetches the play info of the next video ahead of time and keeps it, with its sigt, until the
 * player takes it. Subclasses ask the VPlay of their core.
 */
abstract class PreLoad {

    IPreloadInvoker mInvokerMediaPlayer;
    IPassportAdapter mPassportAdapter;
    IFetchNextVideoInfo mIFetchVideoInfo;
    IDownloadAdapter mDownloadAdapter;
    /** A request is running. */
    volatile boolean mStarted;
    /** Set by cancel(): a result that arrives after it is dropped. */
    volatile boolean mCanceled;
    volatile PlayerInfo mPlayerInfo;
    volatile String mSigt;

    PreLoad(IPreloadInvoker invoker, IPassportAdapter passportAdapter) {
        mInvokerMediaPlayer = invoker;
        mPassportAdapter = passportAdapter;
    }

    /**
     * Asks the app for the next video and requests its play info.
     */
    abstract void doPreload();

    /**
     * Requests the play info of a given next video; only the big core takes one this way.
     */
    void doPreload(PlayData nextPlayerData, boolean isAutoSkip) {
    }

    /**
     * The play info of tvId is already here.
     */
    boolean checkSuccessed(String tvId) {
        return mPlayerInfo != null && !TextUtils.isEmpty(tvId)
                && tvId.equals(PlayerInfoUtils.getTvId(mPlayerInfo));
    }

    /**
     * A downloaded video plays from its file, so it needs no play info.
     */
    boolean isdownloadFinished(String albumId, String tvId) {
        return mDownloadAdapter != null && mDownloadAdapter.hasDownloadFinished(albumId, tvId);
    }

    void cancel() {
        mCanceled = true;
    }

    PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    /**
     * The preloaded video brings no config of its own: the current one stays.
     */
    QYPlayerConfig getPlayerConfig() {
        return null;
    }

    void clearPlayerInfo() {
        mPlayerInfo = null;
    }

    void clearSigt() {
        mSigt = null;
    }

    void setFetchVideoInfo(IFetchNextVideoInfo fetchNextVideoInfo) {
        mIFetchVideoInfo = fetchNextVideoInfo;
    }

    void setDownloadAdapter(IDownloadAdapter downloadAdapter) {
        mDownloadAdapter = downloadAdapter;
    }

    String getNextTvId() {
        return PlayerInfoUtils.getTvId(mPlayerInfo);
    }

    String getNextSigt() {
        return mSigt;
    }

    void release() {
        mCanceled = true;
        mInvokerMediaPlayer = null;
        mIFetchVideoInfo = null;
        mDownloadAdapter = null;
        mPlayerInfo = null;
        mSigt = null;
    }
}
