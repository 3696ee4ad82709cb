package com.norvabex.cupid.model;

/**
 * Stand-in for the native ad engine's description of one video's ad episode (see
 * com.norvabex.cupid.Cupid): the page, scene, user, offline/downloading, episode, resume time,
 * definition, source and last time stamp, then the previous episode, how the video was reached
 * and the play action.
 */
public class CupidEpisodeParam {
    private int lastVideoVVId;
    private int vvFromType;
    private int vvFromSubType;
    private int playAction;

    public CupidEpisodeParam(int pageType, int playbackScene, String userType, boolean isOfflineVideo,
                             boolean isDownloading, String episodeId, long lastTime, String videoDefinition,
                             String fromSource, long lastVideoTimeStamp) {
    }

    public void setLastVideoVVId(int lastVideoVVId) {
        this.lastVideoVVId = lastVideoVVId;
    }

    public void setVVFromType(int vvFromType) {
        this.vvFromType = vvFromType;
    }

    public void setVVFromSubType(int vvFromSubType) {
        this.vvFromSubType = vvFromSubType;
    }

    public void setPlayAction(int playAction) {
        this.playAction = playAction;
    }
}
