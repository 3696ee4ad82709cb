package com.iqiyi.video.qyplayersdk.view.masklayer.playerliveugc;

/**
 * The host of a UGC live show: id, picture and whether the user follows the host.
 */
public class LiveHostInfo {
    private final String hostId;
    private final String hostImgUrl;
    private final int subscribeStatus;

    public LiveHostInfo(String hostId, String hostImgUrl, int subscribeStatus) {
        this.hostId = hostId;
        this.hostImgUrl = hostImgUrl;
        this.subscribeStatus = subscribeStatus;
    }

    public String getHostId() {
        return hostId;
    }

    public String getHostImgUrl() {
        return hostImgUrl;
    }

    public int getSubscribeStatus() {
        return subscribeStatus;
    }
}
