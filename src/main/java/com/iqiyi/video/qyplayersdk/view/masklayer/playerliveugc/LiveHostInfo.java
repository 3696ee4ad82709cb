package com.iqiyi.video.qyplayersdk.view.masklayer.playerliveugc;

/**
 * The host of a UGC live show: id, name, picture and whether the user follows the host.
 */
public class LiveHostInfo {
    private final String hostId;
    private final String hostName;
    private final String hostImgUrl;
    private final int subscribeStatus;

    public LiveHostInfo(String hostId, String hostName, String hostImgUrl, int subscribeStatus) {
        this.hostId = hostId;
        this.hostName = hostName;
        this.hostImgUrl = hostImgUrl;
        this.subscribeStatus = subscribeStatus;
    }

    public String getHostId() {
        return hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public String getHostImgUrl() {
        return hostImgUrl;
    }

    public int getSubscribeStatus() {
        return subscribeStatus;
    }
}
