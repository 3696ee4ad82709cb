/*
 * Rank danmaku event storing one type code fixed at construction, which its three queries each
 * compare with one constant.
 */
package org.velreren.video.module.danmaku.external.model;

/**
 * 排行弹幕事件
 */
public class DanmakuRankEvent extends DanmakuEvent {

    /**
     * There is no range check: a code outside 1 to 3 makes all three queries return false.
     */
    private int mEventType;

    public DanmakuRankEvent(int eventType) {
        mEventType = eventType;
    }

    /**
     * 排行弹幕事件之 - 显示发送面板弹幕显示排行标识事件
     */
    public static final int RANK_SEND_ICON_MARK_SHOW = 1;
    /**
     * 排行弹幕事件之 - 彈幕开始显示事件
     */
    public static final int RANK_DANMAKU_SHOW_START = 2;
    /**
     * 排行弹幕事件之 - 彈幕结束显示事件
     */
    public static final int RANK_DANMAKU_SHOW_END = 3;

    /**
     * 是否是显示发送面板彈幕显示排行标识事件
     */
    public boolean isShowRankMarkEvent() {
        return mEventType == RANK_SEND_ICON_MARK_SHOW;
    }

    /**
     * 是否是彈幕开始显示事件
     */
    public boolean isRankDanmakuShowEvent() {
        return mEventType == RANK_DANMAKU_SHOW_START;
    }

    /**
     * 是否是彈幕结束显示事件
     */
    public boolean isRankDanmakuHideEvent() {
        return mEventType == RANK_DANMAKU_SHOW_END;
    }
}
