package org.velreren.video.module.danmaku.external.model;

/**
 * Seeks the danmaku timeline to a playback position.
 */
public class DanmakuSeekEvent extends DanmakuEvent {
    private long mTarget;

    public DanmakuSeekEvent(long target) {
        mTarget = target;
    }

    public long getTarget() {
        return mTarget;
    }
}
