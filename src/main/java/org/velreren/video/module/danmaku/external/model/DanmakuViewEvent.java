/*
 * Danmaku view event holding one operator code, which DanmakuEvent's operator and touch queries
 * compare against.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuViewEvent extends DanmakuEvent {

    /**
     * 彈幕开启事件标识
     */
    public final static int OPERATOR_ENABLE = 1;

    /**
     * 彈幕关闭事件标识
     */
    public final static int OPERATOR_DISABLE = 2;

    /**
     * 彈幕播放事件标识
     */
    public final static int OPERATOR_RESUME = 3;

    /**
     * 彈幕暂停事件标识
     */
    public final static int OPERATOR_PAUSE = 4;

    /**
     * 彈幕显示事件标识
     */
    public final static int OPERATOR_SHOW = 5;

    /**
     * 彈幕隐藏事件标识
     */
    public final static int OPERATOR_HIDE = 6;

    /**
     * 彈幕Seek事件标识
     */
    public final static int OPERATOR_SEEK = 10;
    /**
     * 彈幕点赞事件
     */
    public final static int OPERATOR_PRAISE = 11;
    /**
     * 支持彈幕点击
     */
    public final static int OPERATOR_ENABLE_TOUCH = 21;
    /**
     * 关闭彈幕点击
     */
    public final static int OPERATOR_DISABLE_TOUCH = 22;

    /**
     * Fixed at construction with no setter or range check; an unlisted code matches none of the
     * queries. OPERATOR_SHOW and OPERATOR_SEEK are not read by DanmakuEvent, which finds show and
     * seek by subclass.
     */
    private int mOperatorType;

    public DanmakuViewEvent(int operatorType) {
        mOperatorType = operatorType;
    }

    public int getOperatorType() {
        return mOperatorType;
    }

}
