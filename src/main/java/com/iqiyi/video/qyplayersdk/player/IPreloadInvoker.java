/*
 * Gives preloading a narrow view of the player. Through it, preloading reads duration, position
 * and the current video and player info, hands back the next video's info or PlayData, and
 * schedules its work through the player's task scheduler.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import org.teldetix.video.mode.PlayData;

/**
 * What preloading may ask of the player.
 */
public interface IPreloadInvoker {

    void onRequestNextVideoInfoSuccess(PlayerInfo playerInfo);

    void setNextMovie(PlayData playInfo);

    long getDuration();

    long getCurrentPosition();

    QYVideoInfo getVideoInfo();

    PlayerInfo getCurrentPlayerInfo();

    IScheduledAsyncTask getScheduledAsyncTask();
}
