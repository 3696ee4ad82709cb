/*
 * Declares what the danmaku module needs from its host: album, video and content ids, playback
 * state, position and duration, feature flags, and three postEvent overloads that send player,
 * bundle or danmaku events back through a message channel.
 */
package org.velreren.video.module.danmaku.external;

import org.velreren.video.module.danmaku.external.model.BundleEvent;
import org.velreren.video.module.danmaku.external.model.DanmakuEvent;
import org.velreren.video.module.player.model.PlayerEvent;

public interface IDanmakuInvoker {

    public static final int SWITCH = 1;
    public static final int SEND = 2;

    /**
     * getBlock, getRpage and getRseat each take an int control type and return a string that the
     * implementing class chooses for that type.
     */
    public String getBlock(int danmakuControlType);

    public String getRpage(int danmakuControlType);

    public String getRseat(int danmakuControlType);

    /**
     * 获取专辑ID
     */
    public String getAlbumId();

    /**
     * 获取视频ID
     */
    public String getTvId();

    /**
     * 获取CID
     */
    public int getCid();

    /**
     * 是否可以假写
     */
    public boolean isEnableFakeWrite();

    /**
     * 是否存在角色彈幕
     */
    public boolean isHasRoleDanmaku();

    /**
     * 获取用于兼容的专辑ID
     */
    public String getCompatibleAlbumId();

    /**
     * 获取content type
     */
    public int getCtype();

    /**
     * 是否正在播放
     */
    public boolean isPlaying();

    /**
     * 获取当前播放器进度
     */
    public long getCurrentPosition();

    /**
     * 获取视频长度
     */
    public long getDuration();

    /**
     * 是否下载视频
     */
    public boolean isDownLoadVideo();

    /**
     * 向消息通道上报播放器事件
     */
    public void postEvent(PlayerEvent event);

    /**
     * 向消息通道上报BundleEvent
     */
    public void postEvent(BundleEvent event);

    /**
     * 向消息通道上报DanmakuEvent
     */
    public void postEvent(final DanmakuEvent event);

}
