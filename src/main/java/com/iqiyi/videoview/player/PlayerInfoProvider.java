package com.iqiyi.videoview.player;

/**
 * 播放器信息提供者
 */
public interface PlayerInfoProvider {
    /**
     * 获取标题
     */
    String getTitle();

    /**
     * 获取副标题
     */
    String getSubtitle();

    /**
     * 获取封面
     */
    String getImageUrl();

    /**
     * 获取描述信息
     */
    String getDescription();
}
