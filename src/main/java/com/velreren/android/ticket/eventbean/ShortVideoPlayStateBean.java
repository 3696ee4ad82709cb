/*
 * Carries one play flag that defaults to false, so an instance that is never set asks for pause.
 */
package com.velreren.android.ticket.eventbean;

/**
 * 切换后台进入前台，恢复视频播放状态
 */
public class ShortVideoPlayStateBean {
    boolean toPlay; //true是播放，false是暂停查看

    public boolean isToPlay() {
        return toPlay;
    }

    public void setToPlay(boolean toPlay) {
        this.toPlay = toPlay;
    }
}
