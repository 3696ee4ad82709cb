package com.iqiyi.video.qyplayersdk.player;

import org.teldetix.video.mode.PlayData;

/**
 * Asked by preloading for the video to play next; null when there is none.
 */
public interface IFetchNextVideoInfo {

    PlayData getNextVideoInfo(int type);
}
