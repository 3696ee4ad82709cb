/*
 * Declares how the player gets the saved play record for a PlayData request, and how it saves one
 * from the user id, position, video info and next tvid. The two isSaveRC overloads decide from
 * position, play time and duration whether a record should be kept. The longer overload also takes
 * a record config and a play source.
 */
package com.iqiyi.video.qyplayersdk.adapter;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerRecordConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;

import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * Reads and keeps the play record (where a video was left off).
 */
public interface IPlayerRecordAdapter {
    RC retrievePlayerRecord(PlayData rcRequest);

    void savePlayerRecord(String userId, PlayerInfo playerInfo, long currentPosition, QYVideoInfo videoInfo, String nextTvid);

    boolean isSaveRC(PlayerInfo playerInfo, long currentPosition, String playTime, int duration);

    int getPlayTimeForSaveRC(PlayerInfo playerInfo);

    boolean isSaveRC(PlayerInfo playerInfo, long currentPosition, String playTime, int duration, QYPlayerRecordConfig config, int playSource);
}
