/*
 * Carries a danmaku item to send and a flag for whether it also joins the display queue.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuSendEvent extends DanmakuEvent {

    // 彈幕实体对象
    private DanmakuItem mDanmakuItem;

    // 是否添加到显示彈幕队列中
    private boolean mIsAddToShow = true;

    public DanmakuSendEvent(DanmakuItem danmakuItem, boolean isAddToShow) {
        mDanmakuItem = danmakuItem;
        // The only constructor always sets this, so the true initializer never shows through.
        mIsAddToShow = isAddToShow;
    }

    public DanmakuItem getDanmakuItem() {
        return mDanmakuItem;
    }

    public void setDanmakuItem(DanmakuItem danmakuItem) {
        mDanmakuItem = danmakuItem;
    }

    public boolean isAddToShow() {
        return mIsAddToShow;
    }

    public void setAddToShow(boolean isAddToShow) {
        mIsAddToShow = isAddToShow;
    }

}
