package org.velreren.video.module.danmaku.external.model;

/**
 * Panel event: 101 shows the send panel, 102 hides it, 103 hides all panels.
 */
public class DanmakuPanelEvent extends DanmakuEvent {
    private int mEventType;

    public DanmakuPanelEvent(int eventType) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }
}
