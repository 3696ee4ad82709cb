/*
 * Carries one play-or-pause flag; it starts false, so an instance that is never set means pause.
 */
package com.velreren.android.ticket.eventbean;

/**
 * 改变预告片状态的消息
 */
public class ChangeCardPlayStatusBean {
    boolean toPlay; //true是播放，false是暂停查看

    public boolean isToPlay() {
        return toPlay;
    }

    public void setToPlay(boolean toPlay) {
        this.toPlay = toPlay;
    }
}
