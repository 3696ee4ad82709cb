package org.velreren.video.module.danmaku.external.model;

/**
 * Shows or hides the danmaku layer.
 */
public class DanmakuShowEvent extends DanmakuEvent {
    private boolean mShow;

    public DanmakuShowEvent(boolean show) {
        mShow = show;
    }

    public boolean isShow() {
        return mShow;
    }
}
