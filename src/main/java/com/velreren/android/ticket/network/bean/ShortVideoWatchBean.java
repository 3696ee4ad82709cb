/*
 * Pairs a video id with a watch time; unlike the answer beans it has setters, so code can build
 * and update one.
 */
package com.velreren.android.ticket.network.bean;

import java.io.Serializable;

public class ShortVideoWatchBean implements Serializable {
    public String videoId;
    /**
     * A long with no unit fixed by this type, 0 until set.
     */
    public long watchTime;

    public String getVideoId() {
        return videoId;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
