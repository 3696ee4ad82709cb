/*
 * Interface through which the player drives preloading of the next video. The player configures it
 * with a config, a fetcher and a download adapter, triggers doPreload or rePreloadNextVideo, reads
 * the held PlayerInfo, tvId and sigt, and then clears, cancels or releases it.
 */
package com.iqiyi.video.qyplayersdk.preload;

import com.iqiyi.video.qyplayersdk.adapter.IDownloadAdapter;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.IFetchNextVideoInfo;

import org.teldetix.video.mode.PlayData;

/**
 * Preloading of the next video, as the player drives it.
 */
public interface IPreload {

    PlayerInfo getNextVideoInfo();

    QYPlayerConfig getNextVideoPlayerConfig();

    void clearNextVideoInfo();

    void cancelPreLoad();

    boolean isCanceled();

    void setPreLoadConfig(PreLoadConfig config);

    void setFetchNextVideoInfo(IFetchNextVideoInfo fetchNextVideoInfo);

    void onQYPlayerCtrlConfigChanged(QYPlayerControlConfig playerCtrlConfig);

    void release();

    void setDownloadAdapter(IDownloadAdapter downloadAdapter);

    String getNextTvId();

    String getNextSigt();

    void rePreloadNextVideo();

    /**
     * Takes the next video as an argument instead of fetching it through the IFetchNextVideoInfo
     * given to setFetchNextVideoInfo.
     */
    void doPreload(PlayData playData, boolean isAutoSkip);
}
