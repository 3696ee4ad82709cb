/*
 * Holds the facts that AdDataUtils.convert gathers about a video before its ad episode is set up.
 * All fields but one are final and set once through the constructor. Several neighbouring
 * arguments share a type, so swapping two of them still compiles and silently stores the wrong
 * values. Only ignoreFetchLastTimeSave can change later, through its setter.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * What the ad engine is told of a video when its ad episode starts: the user, whether it plays
 * offline or is downloading, where it resumes, its definition and source, the previous episode
 * and how the video was reached.
 */
public class CupidEpisodeInitParam {
    private final boolean preLoadSuccess;
    private final long playTime;
    private final String userType;
    private final boolean offlineVideo;
    private final boolean downloading;
    /**
     * convert passes the video's tvId here.
     */
    private final String episodeId;
    /**
     * convert fills both strings with String.valueOf of the PlayData's bit rate and cupid source,
     * or with an empty string when there is no PlayData.
     */
    private final String videoDefinition;
    private final String fromSource;
    /**
     * Taken from the play record's addtime; 0 when there is no record.
     */
    private final long lastVideoTimeStamp;
    private final int lastVvId;
    private final int vvFromType;
    private final int vvFromSubType;
    /**
     * This is not a constructor argument, so it starts false on every new object and stays false
     * until the setter is called.
     */
    private boolean ignoreFetchLastTimeSave;

    public CupidEpisodeInitParam(boolean preLoadSuccess, long playTime, String userType, boolean offlineVideo,
                                 boolean downloading, String episodeId, String videoDefinition, String fromSource,
                                 long lastVideoTimeStamp, int lastVvId, int vvFromType, int vvFromSubType) {
        this.preLoadSuccess = preLoadSuccess;
        this.playTime = playTime;
        this.userType = userType;
        this.offlineVideo = offlineVideo;
        this.downloading = downloading;
        this.episodeId = episodeId;
        this.videoDefinition = videoDefinition;
        this.fromSource = fromSource;
        this.lastVideoTimeStamp = lastVideoTimeStamp;
        this.lastVvId = lastVvId;
        this.vvFromType = vvFromType;
        this.vvFromSubType = vvFromSubType;
    }

    public boolean isPreLoadSuccess() {
        return preLoadSuccess;
    }

    public long getplayTime() {
        return playTime;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isOfflineVideo() {
        return offlineVideo;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public String getFromSource() {
        return fromSource;
    }

    public long getLastVideoTimeStamp() {
        return lastVideoTimeStamp;
    }

    public int getLastVvId() {
        return lastVvId;
    }

    public int getVVFromType() {
        return vvFromType;
    }

    public int getVVFromSubType() {
        return vvFromSubType;
    }

    public boolean isIgnoreFetchLastTimeSave() {
        return ignoreFetchLastTimeSave;
    }

    public void setIgnoreFetchLastTimeSave(boolean ignoreFetchLastTimeSave) {
        this.ignoreFetchLastTimeSave = ignoreFetchLastTimeSave;
    }
}
