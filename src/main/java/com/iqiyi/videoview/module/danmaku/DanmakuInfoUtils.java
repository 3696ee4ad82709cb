/*
 * Classifies a video's danmaku support into NONE, DEFAULT, CANSEND or FAKEWRITE from three
 * PlayerVideoInfo flags; a missing PlayerInfo or video info yields NONE.
 */
package com.iqiyi.videoview.module.danmaku;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;

public class DanmakuInfoUtils {

    public static final int NONE = -1;
    public static final int DEFAULT = 1;
    public static final int CANSEND = 2;
    public static final int FAKEWRITE = 3;

    public static int getDanmakuType(PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getVideoInfo() == null) {
            return NONE;
        }

        PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        boolean showDanmakuContent = videoInfo.isShowDanmakuContent();
        boolean showDanmakuSend = videoInfo.isShowDanmakuSend();
        boolean supportDanmakuFake = videoInfo.isSupportDanmakuFake();

        return getDanmakuTypeInternal(showDanmakuContent, showDanmakuSend, supportDanmakuFake);
    }

    private static int getDanmakuTypeInternal(boolean danmakuContent, boolean danmakuSend, boolean danmakuFake) {
        // Content off always gives NONE. With content on, send off gives DEFAULT, and send on
        // gives CANSEND or FAKEWRITE depending on the fake flag; for example, (true, true, false)
        // returns 2.
        if (danmakuContent) {
            if (danmakuContent && !danmakuSend) {
                return DEFAULT;
            } else if (danmakuContent && danmakuSend && !danmakuFake) {
                return CANSEND;
            } else if (danmakuContent && danmakuSend && danmakuFake) {
                return FAKEWRITE;
            }
        }
        return NONE;
    }

}
