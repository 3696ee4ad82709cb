/*
 * Reports whether a video info's stream type is one of three listed codes (21, 30 or 33), through
 * one stateless static helper.
 */
package com.iqiyi.video.qyplayersdk.player.data.utils;

import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;

public class QYVideoInfoUtils {

    /**
     * 是否播放当前正在播放的视频是drm视频
     */
    public static boolean isDRMStreamVideo(QYVideoInfo videoInfo) {
        // A null info yields false rather than throwing.
        if (videoInfo != null) {
            int streamType = videoInfo.getStreamType();
            return streamType == 21
                    || streamType == 30
                    || streamType == 33;
        }
        return false;
    }

}
