package com.iqiyi.video.qyplayersdk.player.data.model;

import java.util.ArrayList;

/**
 * Water mark policy of the playing video (big core "p" and "content" data): where the mark
 * stands (-1: none), which logos are hidden, and whether the video is produced or exclusive.
 */
public class VideoWaterMarkInfo {
    private int wMarkPos;
    private ArrayList<String> logoHiddenList;
    private boolean qiyiPro;
    private boolean exclusivePlay;

    public int getWMarkPos() {
        return wMarkPos;
    }

    public void setWMarkPos(int wMarkPos) {
        this.wMarkPos = wMarkPos;
    }

    public ArrayList<String> getLogoHiddenList() {
        return logoHiddenList;
    }

    public void setLogoHiddenList(ArrayList<String> logoHiddenList) {
        this.logoHiddenList = logoHiddenList;
    }

    public boolean isQiyiPro() {
        return qiyiPro;
    }

    public void setQiyiPro(boolean qiyiPro) {
        this.qiyiPro = qiyiPro;
    }

    public boolean isExclusivePlay() {
        return exclusivePlay;
    }

    public void setExclusivePlay(boolean exclusivePlay) {
        this.exclusivePlay = exclusivePlay;
    }
}
