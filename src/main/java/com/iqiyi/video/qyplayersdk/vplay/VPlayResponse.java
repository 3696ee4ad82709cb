package com.iqiyi.video.qyplayersdk.vplay;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;

import org.teldetix.video.mode.TrialWatchingData;

/**
 * Mutable holder filled through its setters. Fields left unset stay null or 0, so callers must
 * check each getter's result.
 */
public final class VPlayResponse {

    private PlayerAlbumInfo mPlayerAlbumInfo;
    private PlayerVideoInfo mPlayerVideoInfo;
    private ErrorMsgInfo mErrorMsgInfo;
    private TrialWatchingData mTrialWatchingData;
    private String feedId;
    private int mAdid;

    /**
     * vplay返回的专辑基本信息
     *
     * @return the data or null
     */
    public PlayerAlbumInfo getPlayerAlbumInfo() {
        return mPlayerAlbumInfo;
    }

    /**
     * 设置专辑信息对象
     *
     * @hide
     */
    public void setPlayerAlbumInfo(PlayerAlbumInfo albumInfo) {
        mPlayerAlbumInfo = albumInfo;
    }

    /**
     * vplay返回的视频信息
     *
     * @return the data or null
     */
    public PlayerVideoInfo getPlayerVideoInfo() {
        return mPlayerVideoInfo;
    }

    /**
     * 设置视频信息对象
     *
     * @hide
     */
    public void setPlayerVideoInfo(PlayerVideoInfo videoInfo) {
        mPlayerVideoInfo = videoInfo;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setAdid(int adid) {
        mAdid = adid;
    }

    public int getAdid() {
        return mAdid;
    }

    public ErrorMsgInfo getErrorMsgInfo() {
        return mErrorMsgInfo;
    }

    public void setErrorMsgInfo(ErrorMsgInfo errorMsgInfo) {
        mErrorMsgInfo = errorMsgInfo;
    }

    /**
     * The trial window of a video the user may only try, or null: the system core reports it as the
     * big core reports the one it reads itself.
     */
    public TrialWatchingData getTrialWatchingData() {
        return mTrialWatchingData;
    }

    public void setTrialWatchingData(TrialWatchingData trialWatchingData) {
        mTrialWatchingData = trialWatchingData;
    }

    /**
     * Error message URL and version. VPlayCallbackWrapper passes this object to
     * PlayErrorMessageMgr only when it is non-null.
     */
    public final static class ErrorMsgInfo {
        public String errorMsgUrl;
        public long errorMsgVerson;
    }
}
